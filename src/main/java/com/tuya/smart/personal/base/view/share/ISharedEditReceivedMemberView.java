/*
 * View contract for editing a received shared member; declares no methods.
 */
package com.tuya.smart.personal.base.view.share;

public interface ISharedEditReceivedMemberView {

}
