package zhl.common.oauth;

/**
 * Posted on the EventBus when the signed-in user must sign in again.
 */
public class ForceLogoutEvent {
}
