package com.cloudrelation.partner.platform.model;

import com.brivitra.partner.platform.model.InAliPayMerchant;

/**
 * The agent side's Alipay merchant, with the same properties as InAliPayMerchant.
 */
public class AgentAliPayMerchant extends InAliPayMerchant {
}
