package permission;

import permissions.dispatcher.PermissionRequest;

/** A pending permission request that a rationale dialog proceeds with or cancels. */
public interface PermissionCallback extends PermissionRequest {
}
