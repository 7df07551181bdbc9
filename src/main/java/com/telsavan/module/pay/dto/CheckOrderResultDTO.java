/*
 * Holds an order-check reply that Jackson fills from JSON: each snake_case key binds to a private
 * field, and read-only getters expose the values.
 */
package com.telsavan.module.pay.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckOrderResultDTO {
	@JsonProperty("result")
	private int result;
	@JsonProperty("money")
	private int money;
	@JsonProperty("ad_callback")
	private int ad_callback;
	@JsonProperty("callback_data")
	private Object callback_data;
	@JsonProperty("is_yinli_reported")
	private int is_yinli_reported;
	
	
	/**
	 * True only when result is exactly 1, so 0, 2 or any other value gives false.
	 */
	public boolean getResult() {
		return (result == 1);
	}
	public int getMoney() {
		return money;
	}
	public int getAd_callback() {
		return ad_callback;
	}
	public Object getCallback_data() {
		return callback_data;
	}
	public int getIs_yinli_reported() {
		return is_yinli_reported;
	}
	
}
