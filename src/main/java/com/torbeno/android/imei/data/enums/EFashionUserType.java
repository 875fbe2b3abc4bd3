/*
 * Four user category constants, spelled as in the category list.
 */
package com.torbeno.android.imei.data.enums;

//护肤（HUFU）、魅搭(MEIDA)、阅活（YUEHUO）、彩妆（CAIZHUANG）
public enum EFashionUserType {
    HUFU,
    MEIDA,
    YUEHUO,
    CAIZHUANG,
}
