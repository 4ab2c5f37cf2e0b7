// Stand-in for the Sinovoice HCI cloud SDK (com.sinovoice.hcicloudsdk), not served by Maven Central.
package com.sinovoice.hcicloudsdk.common;

public class InitParam extends BaseConfig {
}
