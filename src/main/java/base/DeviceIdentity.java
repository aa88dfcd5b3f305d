package base;

import java.util.UUID;

// The installation's device id, read or made once by the activation screen
public final class DeviceIdentity {
    public static UUID uuid;
}
