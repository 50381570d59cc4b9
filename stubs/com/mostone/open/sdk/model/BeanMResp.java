/* Stand-in for the MoWang open SDK's share answer, which no registry serves. */
package com.mostone.open.sdk.model;

public class BeanMResp {
    public int resCode;
}
