package com.torbeno.android.imei.system.global;

/**
 * Declares no members and extends only Object.
 */
public class Application{
}
