/*
 * A dialog button: its text and what a click does.
 */
package com.xd.android;

public interface IDialogBtnInfo {
    void onClick();

    String getDesc();
}
