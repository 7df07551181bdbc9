/*
 * The created order's number.
 */
package com.telsavan.module.pay.dto;

public class CreateOrderResultDTO {
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
