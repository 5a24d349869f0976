/*
 * Declares an empty class that holds no state and defines no behaviour.
 */
package com.obteren.resource.httprequest;

public class HttpRequest {

}
