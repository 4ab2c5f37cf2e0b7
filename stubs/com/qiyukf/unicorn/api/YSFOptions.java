// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), not served by Maven Central.
package com.qiyukf.unicorn.api;

public class YSFOptions {
}
