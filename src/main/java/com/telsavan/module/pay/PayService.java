/*
 * The pay flow: create the order on the back end for the signed-in player, then check it. A paid
 * order (result 1) reports its money and ad-callback flag; anything else fails.
 */
package com.telsavan.module.pay;

import android.app.Activity;

import com.telsavan.common.UrlKey;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.module.login.LoginService;
import com.telsavan.module.pay.dto.CheckOrderResultDTO;
import com.telsavan.module.pay.dto.CreateOrderResultDTO;
import com.telsavan.module.pay.dto.OrderDTO;
import com.telsavan.open.CnSDKPayListener;
import com.xd.XUtils;
import com.xd.http.HttpUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.service.BaseService;

/**
 * Pays in two chained requests: the check is posted only from inside the create callback, using
 * the order number the create returned.
 */
public class PayService extends BaseService {
    public PayService(Enum<?> type) {
        super(type);
    }

    @Override
    protected void subInit() {
    }

    @Override
    protected void subDestroy() {
    }

    /**
     * Stamps the DTO with the activity's base values and a timestamp in whole seconds, signs it
     * and returns the JSON body. Each request is signed separately, with its own timestamp.
     */
    private String sign(Activity activity, OrderDTO dto) {
        dto.setBaseValue(activity).setTimestamp(String.valueOf(System.currentTimeMillis() / 1000)).setSign();
        return XUtils.toJson(dto);
    }

    public void pay(final Activity activity, SDKPayParams params, final CnSDKPayListener listener) {
        // Read once before the first request, so both requests carry the same uid even if login
        // changes in between. With nobody signed in, the uid is null.
        final String uid = ((LoginService) serviceContext.getService(CnSDKServiceType.LOGIN)).getLoginResult().getUid();
        // The create request carries the purchase and the game's own order id, with no order
        // number yet.
        OrderDTO create = new OrderDTO(uid, params.getMoney(), params.getProductId(), params.getProductName(), params.getOrderId(), null);
        HttpUtils.getIns().postJson(UrlKey.CREATE_ORDER.getUrl(), sign(activity, create), created -> {
            // A failed reply, or one with no data, ends the flow here with the back end's code and
            // message, and no check is sent.
            if (!created.isSuccessful() || created.getData() == null) {
                log("create order failed:" + created.getCode());
                listener.onFail(ErrorMsg.create(created.getCode(), created.getMsg()));
                return;
            }
            String orderNo = created.getData().getOrder_no();
            log("order:" + orderNo);
            // The check carries only the uid and the order number, with money 0 and the purchase
            // fields null.
            OrderDTO check = new OrderDTO(uid, 0, null, null, null, orderNo);
            HttpUtils.getIns().postJson(UrlKey.CHECK_ORDER.getUrl(), sign(activity, check), checked -> {
                CheckOrderResultDTO result = checked.getData();
                // The order counts as paid only when the reply succeeded, carried data and its
                // result is true. Any other case, including a failed request, is reported as
                // PAY_FAIL without the back end's message.
                if (checked.isSuccessful() && result != null && result.getResult()) {
                    // The money comes from the check reply, not from params; the second argument
                    // is always 0.
                    listener.onSucceedWithAdCallback(result.getMoney(), 0, result.getAd_callback());
                } else {
                    log("order not paid:" + orderNo);
                    listener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
                }
            }, CheckOrderResultDTO.class);
        }, CreateOrderResultDTO.class);
    }
}
