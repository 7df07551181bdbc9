/*
 * A signed order request: the purchase when creating an order, the order number when checking it.
 */
package com.telsavan.module.pay.dto;

import com.xd.framework.common.BaseDTO;

public class OrderDTO extends BaseDTO {
    private String uid;
    private int money;
    private String product_id;
    private String product_name;
    private String cp_order_id;
    private String order_no;

    public OrderDTO(String uid, int money, String product_id, String product_name, String cp_order_id, String order_no) {
        this.uid = uid;
        this.money = money;
        this.product_id = product_id;
        this.product_name = product_name;
        this.cp_order_id = cp_order_id;
        this.order_no = order_no;
    }
}
