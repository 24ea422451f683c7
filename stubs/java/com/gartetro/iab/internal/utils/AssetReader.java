// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.internal.utils;

import android.content.Context;
import android.util.Log;

import com.gartetro.iab.GartetroCMP;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {

	public final Context context;

	public AssetReader(Context context) {
		this.context = context;
	}

	/** The text of a raw resource, read as UTF-8; empty when it can't be read. */
	public String loadRawResource(int id) {
		try (InputStream in = context.getResources().openRawResource(id)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.d(GartetroCMP.TAG, "Raw resource not read: " + e.getMessage());
			return "";
		}
	}

}
