/*
 * Model contract for adding a shared member; declares no methods.
 */
package com.tuya.smart.personal.base.model.share;

public interface ISharedMemberAddModel {
}
