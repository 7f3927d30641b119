package unnamed;

/**
 * Posted when the personal center's menu should be built again (NotifyEventSender.postEvent).
 */
public class MenuListUpdateEventModel {
}
