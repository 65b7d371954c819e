package cn.norvevik.cw.service.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The id of this installation: made once, from ANDROID_ID where it is usable (else at random),
 * and kept in the "device_id" preferences so that it never changes.
 */
public class DeviceUuidFactory {
	/** The ANDROID_ID that many devices of one maker share. */
	private static final String SHARED_ANDROID_ID = "9774d56d682e549c";
	private final Context context;

	public DeviceUuidFactory(Context context) {
		this.context = context;
	}

	public UUID getDeviceUuid() {
		SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
		String id = prefs.getString("device_id", null);
		if (id == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			UUID uuid = androidId == null || SHARED_ANDROID_ID.equals(androidId) ? UUID.randomUUID()
					: UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
			id = uuid.toString();
			prefs.edit().putString("device_id", id).commit();
		}
		return UUID.fromString(id);
	}
}
