// Stand-in for the vivo ad SDK, which is not served by any registry.
package com.vivo.mobilead.model;

public class VLocation {
}
