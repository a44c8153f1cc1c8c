/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.my.ggjmly.contract;

public interface ServiceView {
}
