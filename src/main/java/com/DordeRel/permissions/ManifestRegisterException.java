/*
 * Unchecked exception naming the permission missing from the manifest, or saying that none are
 * registered when given null.
 */
package com.DordeRel.permissions;

class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(String permission) {
        super(permission == null ? "No permissions are registered in the manifest file" : permission + ": Permissions are not registered in the manifest file");
    }
}
