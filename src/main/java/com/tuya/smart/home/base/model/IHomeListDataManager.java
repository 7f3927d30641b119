/*
 * Declares no methods, so it only serves as a type other code can name.
 */
package com.tuya.smart.home.base.model;

public interface IHomeListDataManager {

}
