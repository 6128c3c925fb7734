// Stands in for PermissionsDispatcher's PermissionRequest: handed to a rationale method, which either asks the system again or gives up.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
