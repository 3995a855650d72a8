/*
 * Shows a list of actions for one audio clip and one image passed in by the launching Intent: set
 * the clip as ringtone, alarm or notification sound, set the image as wallpaper, open store pages,
 * share the app, or open two other screens. Ringtone setting copies the raw resource into a
 * Ringtones folder on external storage, registers it in MediaStore and makes it a system default.
 * On Android M and later, the write-settings and storage permissions come first; while either is
 * pending, the arguments are parked in fields, and onActivityResult or onRequestPermissionsResult
 * replays setRingTone with them once access is granted.
 */
package com.velbezo.gurunanakaarti;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SettingActivity extends Activity {
	ListView list;
	String[] resultList;
	Context ctx;
	ListAdapter1 adapter;
	/**
	 * Saved arguments of a setRingTone call that is waiting on a permission, read back by the two
	 * permission callbacks.
	 */
	int filenameCons;int idCons;
	String ringtonenameCons;
	protected boolean _active = true;
	protected int _splashTime = 1000;
	Boolean flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_list);
		ctx=this;

		list=(ListView) findViewById(R.id.list);
		flag=false;
		Intent intent=getIntent();
		// The raw resource and the wallpaper drawable fall back to fixed defaults when the extras
		// are absent; the ringtone name has no default.
		final int filename=intent.getIntExtra("filename", R.raw.guru_nanak_aarti_ringtone);
		final String ringtonename=intent.getStringExtra("ringtone");
		final int wallpaperId=intent.getIntExtra("wallpaperId",R.drawable.gurunanak1);
		
		ImageView close=(ImageView) findViewById(R.id.imageView_close);
		close.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view)
			{
				onBackPressed();
			}
		});

		//call adapter
		resultList=getResources().getStringArray(R.array.god_array1);
		adapter=new ListAdapter1(this, resultList);
		list.setAdapter(adapter);
		
		//item click
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int position, long id) {
				
				// Positions follow the order of the god_array1 rows: 0 to 2 pass idCons 0
				// (ringtone), 1 (alarm) and 2 (notification), 3 sets the wallpaper, and 4 to 8
				// open external pages, share, or start other activities.
				switch (position) {
				case 0:
					setRingTone(filename, ringtonename, 0);		
					break;
				case 1:
					setRingTone(filename, ringtonename, 1);
					break;
				case 2:
					setRingTone(filename, ringtonename, 2);
					
					break;
				case 3:
					setWallpaper(wallpaperId);
					break;
				case 4:
					startActivity(new Intent(Intent.ACTION_VIEW, 
							   Uri.parse("https://play.google.com/store/search?q=pub%3ALife%20OK")));
					break;
				case 5:
					 // Any failure while building or launching the share chooser is swallowed, so
					 // the tap simply does nothing.
					 try {
						 Intent shareIntent = new Intent(Intent.ACTION_SEND);
						 shareIntent.setType("text/plain");
						 shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

						String shareMessage="Let me recommend you this application \n\n";
						shareMessage = shareMessage + "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName() +" \n";
						shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

						 startActivity(Intent.createChooser(shareIntent, "choose one"));
					} catch (Exception e) {
					} 
					break;
				case 6:
					 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
					 // The dontshowagain flag in the apprater preferences is written as soon as
					 // the store page is launched, whatever the user then does there.
					 final SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
					 final SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("dontshowagain", true);
					editor.commit();
					break;
				case 7:
					startActivity(new Intent(SettingActivity.this,MissingPersonActivity.class));
					break;
				case 8:
					startActivity(new Intent(SettingActivity.this,PrivacyPolicyActivity.class));
					break;
				default:
					break;
				}
			}


		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 100 comes back from the system write-settings screen; the ringtone call resumes
		// only if that access is now granted, otherwise nothing happens.
		if(requestCode==100 && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && Settings.System.canWrite(this) )
		{
			if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
			{
				setRingTone(filenameCons, ringtonenameCons, idCons);
			}
			else
			{
				// This reuses code 100, so a grant arrives in onRequestPermissionsResult, which
				// replays the saved call.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
			}
		}
	}

	@SuppressWarnings("null")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The request code is not checked; any grant in the first result slot replays the saved
		// ringtone call.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			setRingTone(filenameCons, ringtonenameCons, idCons);
		}
	}

	/***
	 * This functions is used to set ringtone
	 * @param filenameCons: variable having file id in raw folder
	 * @param ringtonenameCons: variable having ringtone name in raw folder
	 * @param idCons: 0/2/1 respectively for ringtone/notification/alarm
	 */
	public void setRingTone(int filenameCons,String ringtonenameCons,int idCons)
	{
		// This local flag shadows the field of the same name, so the field is never touched here.
		Boolean flag=false;
		int isCheck =1;

		// isCheck stays 1 when no permission step is needed; each branch that sends the user to
		// grant something sets it to 0 so the work is deferred.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if(!Settings.System.canWrite(this))
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				{
					isCheck = 1;
				} else {
					if(!Settings.System.canWrite(this))
					{
						// Opens the system screen where the user lets this package change system
						// settings; the outcome arrives in onActivityResult with code 100.
						Intent perm = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
						perm.setData(Uri.parse("package:" + getPackageName()));
						startActivityForResult(perm, 100);
						isCheck = 0;
					}

				}
			}
			else
			{
				if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)
				{
				}
				else
				{
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
					isCheck=0;
				}
			}

		}
		// Stop here while a grant is pending; the fields let a callback repeat this exact call
		// later.
		if(isCheck==0)
		{
			// remember the request until the permission result arrives
			this.filenameCons=filenameCons;
			this.ringtonenameCons=ringtonenameCons;
			this.idCons=idCons;
			return;
		}

		// Free external space is computed only for the debug log; it does not gate the copy.
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		double sdAvailSize = (double)statFs.getAvailableBlocks()
				* statFs.getBlockSize();
		double mbAvail = sdAvailSize / 1.0485783E07;
		Log.d("MB", String.valueOf(mbAvail));

		try{
			//Find the directory for the SD Card using the API
			File sdcard = new File(Environment.getExternalStorageDirectory()+"/Ringtones");

			// mkdir creates only the last path segment, so the folder is made directly under the
			// storage root.
			if(sdcard.exists() && sdcard.isDirectory())
			{

			}
			else
			{
				sdcard.mkdir();
			}

			Log.d("CURRENT PATH", sdcard.getPath());

			// The ringtone name is used verbatim as the file name, and FileOutputStream overwrites
			// any earlier copy.
			File file = new File(sdcard.getPath(),ringtonenameCons);

			FileOutputStream out = new FileOutputStream(file);

			InputStream myInput = getResources().openRawResource(filenameCons);

			byte[] buffer = new byte[1024];
			int length;

			// Copies the raw resource in 1024-byte chunks until read returns -1 at the end of the
			// stream.
			while ((length = myInput.read(buffer)) > 0){
				out.write(buffer, 0, length);
			}
			out.close();
		} catch (Exception e){
			e.printStackTrace();
		}
		try {
			// set the ringtone
			String path =  Environment.getExternalStorageDirectory()+"/Ringtones/"+ringtonenameCons;

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, path);
			values.put(MediaStore.MediaColumns.TITLE, ringtonenameCons);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.MediaColumns.SIZE, 2030);
			String defaultRing="<Unknown>";
			Ringtone defaultRingtone =  RingtoneManager.getRingtone(this, Settings.System.DEFAULT_RINGTONE_URI);
			if(defaultRingtone!=null)
			{
				defaultRing = defaultRingtone.getTitle(this);
				// Keeps only the text inside the first parentheses, so a title "Default (X)"
				// becomes "X"; a "(" at index 0 is not matched because of fs>0.
				int fs=defaultRing.indexOf("(");
				int ls=defaultRing.indexOf(")");
				if(fs>0 && ls>0)
				{
					defaultRing=defaultRing.substring(fs+1, ls);
				}
			}

			String defaultNotificationTitle="<Unknown>";
			Ringtone defaultNotification =  RingtoneManager.getRingtone(this, Settings.System.DEFAULT_NOTIFICATION_URI);
			if(defaultNotification!=null)
			{
				defaultNotificationTitle = defaultNotification.getTitle(this);
				int fs=defaultNotificationTitle.indexOf("(");
				int ls=defaultNotificationTitle.indexOf(")");
				if(fs>0 && ls>0)
				{
					defaultNotificationTitle=defaultNotificationTitle.substring(fs+1, ls);
				}
			}

			String defaultAlarmTitle="<Unknown>";
			Ringtone defaultAlarm =  RingtoneManager.getRingtone(this, Settings.System.DEFAULT_ALARM_ALERT_URI);
			if(defaultAlarm!=null)
			{
				defaultAlarmTitle = defaultAlarm.getTitle(this);
				int fs=defaultAlarmTitle.indexOf("(");
				int ls=defaultAlarmTitle.indexOf(")");
				if(fs>0 && ls>0)
				{
					defaultAlarmTitle=defaultAlarmTitle.substring(fs+1, ls);
				}
			}

			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			// Marks the chosen role, and also marks any other role whose current default has the
			// same title as this file, so re-registering does not take those roles away.
			if(idCons==0)
			{
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

				if(defaultNotificationTitle.equals(ringtonenameCons))
				{
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				}

				if(defaultAlarmTitle.equals(ringtonenameCons))
				{
					values.put(MediaStore.Audio.Media.IS_ALARM, true);
				}
			}
			else if(idCons==2)
			{
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

				if(defaultRing.equals(ringtonenameCons))
				{
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				}

				if(defaultAlarmTitle.equals(ringtonenameCons))
				{
					values.put(MediaStore.Audio.Media.IS_ALARM, true);
				}
			}
			else
			{
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				if(defaultNotificationTitle.equals(ringtonenameCons))
				{
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				}

				if(defaultRing.equals(ringtonenameCons))
				{
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				}
			}

			// flag becomes true when the current default for the chosen role has the same title as
			// another role's default, meaning that old entry is still in use elsewhere.
			if(idCons==0)
			{
				if(defaultNotificationTitle.equals(defaultRing))
				{
					flag= true;
				}
				if(defaultAlarmTitle.equals(defaultRing))
				{
					flag= true;
				}
			}
			else if(idCons==2)
			{
				if(defaultRing.equals(defaultNotificationTitle))
				{
					flag= true;
				}
				if(defaultAlarmTitle.equals(defaultNotificationTitle))
				{
					flag= true;
				}
			}
			else
			{
				if(defaultNotificationTitle.equals(defaultAlarmTitle))
				{
					flag= true;
				}
				if(defaultRing.equals(defaultAlarmTitle))
				{
					flag= true;
				}
			}

			// Only when the old default is not shared, its MediaStore row is removed; the path
			// matches only if that default was a file of that name in this same Ringtones folder.
			if(flag==false)
			{
				String path1;
				if(idCons==0)
				{
					path1=Environment.getExternalStorageDirectory()+"/Ringtones/"+defaultRing;
				}
				else if(idCons==2)
				{
					path1=Environment.getExternalStorageDirectory()+"/Ringtones/"+defaultNotificationTitle;
				}
				else
				{
					path1=Environment.getExternalStorageDirectory()+"/Ringtones/"+defaultAlarmTitle;
				}

				Uri uri = MediaStore.Audio.Media.getContentUriForPath(path1);
				getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path1});
			}
			// Deleting any row with this path before inserting avoids a duplicate entry for the
			// same file.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", 
					new String[]{path});

			Uri newUri = this.getContentResolver().insert(uri, values);
			// Points the chosen role, plus any role whose default already bore this file's title,
			// at the newly inserted row.
			if(defaultRing.equals(ringtonenameCons) || idCons==0)	
			{
				RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE, newUri); 
			}
			if(defaultNotificationTitle.equals(ringtonenameCons) || idCons==2)	
			{
				RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION, newUri); 
			}
			if(defaultAlarmTitle.equals(ringtonenameCons) || idCons==1)	
			{
				RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_ALARM, newUri); 
			}

			switch(idCons)
			{
			case 0:
				Toast.makeText(getApplicationContext(), "Ringtone has been set!", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "Alarm Ringtone has been set!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "Notification Ringtone has been set!", Toast.LENGTH_SHORT).show();
				break;

			}


		} catch (Throwable t) {

			// Any failure in registration or in setting defaults shows one generic message; a copy
			// error above does not reach here.
			Toast.makeText(getApplicationContext(), "Failed please try again.", Toast.LENGTH_SHORT).show();


			Log.d("Exception", "catch exception"+t);
		}
		if(flag==false){
			flag = true;
		}
		else
		{
			flag=false;	
		}	
	}

	public void setWallpaper(final int wallpaperId)
	{
		// The activity finishes right away; the thread below keeps using it as a Context and for
		// runOnUiThread to show the result.
		finish();
		new Thread() {

			@Override
			public void run()
			{

				WallpaperManager wm = WallpaperManager.getInstance(SettingActivity.this);

				// get existing image
				Bitmap  bm = BitmapFactory.decodeStream(getResources().openRawResource(wallpaperId));

				// Scales to the exact minimum size reported by the WallpaperManager, ignoring the
				// image's own aspect ratio; the source bitmap is recycled once copied.
				Bitmap scaled = Bitmap.createScaledBitmap(bm,wm.getDesiredMinimumWidth(),wm.getDesiredMinimumHeight(),true);
				bm.recycle();

				// set wallpaper
				try
				{
					wm.setBitmap(scaled);
					// Toasts are posted back to the UI thread because this code runs on a
					// background thread.
					runOnUiThread(new Runnable() {

						public void run()
						{

							Toast.makeText(getApplicationContext(), "Wallpaper has been set!", Toast.LENGTH_SHORT).show();
						}
					});
				}
				catch (IOException e)
				{
					e.printStackTrace();
					runOnUiThread(new Runnable() {

						public void run()
						{

							Toast.makeText(getApplicationContext(), "Failed please try again.", Toast.LENGTH_SHORT).show();
						}
					});
				}

			}

		}.start();


	}
}
