package com.cloudrelation.partner.platform.model;

import com.brivitra.partner.platform.model.InAliIsv;

/**
 * The agent side's ISV, with the same properties as InAliIsv.
 */
public class AgentAliIsv extends InAliIsv {
}
