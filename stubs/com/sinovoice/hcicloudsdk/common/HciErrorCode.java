// Stand-in for the Sinovoice HCI cloud SDK (com.sinovoice.hcicloudsdk), not served by Maven Central.
package com.sinovoice.hcicloudsdk.common;

public class HciErrorCode {
    public static final int HCI_ERR_NONE = 0;
    public static final int HCI_ERR_PARAM_INVALID = 1;
    public static final int HCI_ERR_SYS_NOT_INIT = 5;
    public static final int HCI_ERR_CAPKEY_NOT_FOUND = 7;
    public static final int HCI_ERR_AUTH_FAILED = 8;
    public static final int HCI_ERR_SYS_ALREADY_INIT = 101;
    public static final int HCI_ERR_HWR_NOT_INIT = 400;
    public static final int HCI_ERR_DATA_INVALID = 401;
}
