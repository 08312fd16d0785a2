// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the one-key share sheet. show() lists the
// platforms (less the hidden ones) in a plain dialog; picking one builds the share params from
// what was set here, lets the customize callback adjust them and shares through the platform,
// whose result goes to the callback (nothing is sent out; see Platform). Closing the dialog
// without a pick shares nothing.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnekeyShare {

    /** The platforms offered, in the order shown. */
    static final List<String> PLATFORM_NAMES = Arrays.asList("Wechat", "WechatMoments", "WechatFavorite",
            "SinaWeibo", "QZone", "QQ", "Facebook", "Twitter", "Line", "WhatsApp", "GooglePlus", "ShortMessage",
            "Email");

    private final Set<String> hiddenPlatforms = new HashSet<>();
    private boolean silent;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
    private String title;
    private String imagePath;
    private String imageUrl;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public OnekeyShare() {
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final List<String> names = new ArrayList<>();
        for (String name : PLATFORM_NAMES) {
            if (!hiddenPlatforms.contains(name)) {
                names.add(name);
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(names.get(which));
                    }
                })
                .show();
    }

    /** Shares to the named platform, as picking it in the sheet does. */
    void share(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        Platform.ShareParams params = new Platform.ShareParams();
        if (title != null) {
            params.setTitle(title);
        }
        if (imagePath != null) {
            params.setImagePath(imagePath);
        }
        if (imageUrl != null) {
            params.setImageUrl(imageUrl);
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
