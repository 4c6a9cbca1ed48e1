package com.soha.sdk.payment.model;

/**
 * Stand-in for the Soha SDK's payment result; the plug-in reads nothing from it.
 */
public class SohaPaymentResult {
}
