/*
 * Carries one consume record's coin amount, description and type, or a nested list of such
 * records.
 */
package com.my.ggjmly.bl.bizinterface.model;

import java.util.List;

public class ConsumeCoinInfo {
    public String consumecoins;
    public String descinfo;
    public String consumetype;
    public List<ConsumeCoinInfo> list;
}
