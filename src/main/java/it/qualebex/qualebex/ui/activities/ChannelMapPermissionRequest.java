/*
 * Carries the permissions to ask for and the channel to show. When the permissions are granted it
 * opens the channel map for the channel's title. When they are refused it shows the GPS permission
 * dialog, whose confirm leads to app settings.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;

public final class ChannelMapPermissionRequest extends PermissionsActivity.PermissionRequest {

    public final MainActivity activity;
    public final Channel channel;

    public ChannelMapPermissionRequest(MainActivity activity, String[] permissions, Channel channel) {
        super(permissions);
        this.activity = activity;
        this.channel = channel;
    }

    public void onPermissionsResult(boolean granted) {
        if (granted) {
            ChannelMapActivity.start(this.activity.getContext(), this.channel.getTitle());
        } else {
            this.activity.showGpsPermissionDialog(new AppSettingsDialogListener(this));
        }
    }
}
