/*
 * Helpers for handing URIs to other apps: build an app-store details intent for this package, open
 * a URL in a viewer with a slide animation, and check whether any activity can handle an intent.
 */
package cn.dorteza.yddstation.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.dorteza.yddstation.R;

import java.util.List;

public class GetUri {  
    public Intent getIntent(Context context){  
        String packagename = context.getPackageName();  
        // The market scheme is combined with this app's own package name.
        Uri uri = Uri.parse("market://details?id="+packagename);  
        return new Intent(Intent.ACTION_VIEW,uri);  
    }  
    
    public void start(Context context, String url){  
    	  Uri uri = Uri.parse(url);
          Intent intent = new Intent(Intent.ACTION_VIEW,uri);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
          ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }  
      
    public  boolean judge(Context context, Intent intent){  
        final PackageManager packagemanger = context.getPackageManager();  
        List<ResolveInfo> list = packagemanger.queryIntentActivities(intent,PackageManager.GET_INTENT_FILTERS);  
        // Returns true when no activity resolves the intent and false when at least one does.
        if (list == null || list.size() <= 0){  
            return true;  
        }  
        return false;  
    }  
}
