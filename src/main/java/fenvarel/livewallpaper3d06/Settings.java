/*
 * Runs the live wallpaper's settings screen. It loads preferences into a named preferences file,
 * shows or hides store and recommendation buttons according to two Renderer flags, and lets the
 * user pick gallery images for three slots. When the list value for photo, photo2 or background
 * changes to "3", the change listener launches the media picker with that slot's request code.
 * onActivityResult then turns the returned content URI into a file path, stores it under pathfoto,
 * pathfoto2 or pathfoto3, and reads it back into the matching public static field. A pick's
 * progress is tracked in the shared static estadoSeleccionFoto, and each preference change
 * notification raises the static counter actualizarPreferencias.
 */
package fenvarel.livewallpaper3d06;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Acts as both the preference screen and its own change listener, so a value chosen in the list
 * drives the image picker directly.
 */
public class Settings extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	/**
	 * Request codes tie a pick to its slot: 1 goes with key photo and pathfoto, 2 with photo2 and
	 * pathfoto2, and 3 with background and pathfoto3. Code 1 is also reused for the storage
	 * permission request.
	 */
	private static final int REQUEST_SELECT_PHOTO = 1;
	private static final int REQUEST_SELECT_PHOTO_2 = 2;
	private static final int REQUEST_SELECT_PHOTO_3 = 3;

	/**
	 * Last chosen file path for each slot, starting empty. They are public static, so other
	 * classes can read them without an instance of this activity. Each one is overwritten by its
	 * leerPathFoto method with whatever the preferences hold.
	 */
	public static String filePathSeleccionFoto1 = "";	
	public static String filePathSeleccionFoto2 = "";	
	public static String filePathSeleccionFoto3 = "";	
	
	//ESTADOS PARA SABER COMO ESTA LA SELECCION DE FOTO
	public static final int ESTADO_SELECCION_FOTO_NADA = 0;	
	/**
	 * selectImage sets ESPERANDO when the picker starts. onActivityResult sets FALLO as soon as a
	 * result for codes 1 to 3 arrives, and EXITO only after a path has been stored and read back.
	 * NADA is only the initial value.
	 */
	public static final int ESTADO_SELECCION_FOTO_ESPERANDO = 1;
	public static final int ESTADO_SELECCION_FOTO_EXITO = 2;
	public static final int ESTADO_SELECCION_FOTO_FALLO = 3;
	
	/**
	 * One state is shared by all three slots, so it reflects only the most recent pick.
	 */
	public static int estadoSeleccionFoto = ESTADO_SELECCION_FOTO_NADA;
	
	/**
	 * Raised by one on each preference change notification. Being volatile, each written value is
	 * visible to reads on other threads.
	 */
	static volatile int actualizarPreferencias = 0;
    
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);      
        
	     // important: define the shared preferences file
		 getPreferenceManager().setSharedPreferencesName("yourstylesharedprefs");
        setContentView(R.layout.botones);        
        // Loaded after the preferences name is set, so the entries from settings.xml read and
        // write that named file rather than the default one.
        addPreferencesFromResource(R.xml.settings);                      
        // From here on, every change to that file calls onSharedPreferenceChanged, including the
        // path writes made after a pick, until onDestroy unregisters the listener.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        if(Renderer.esDemo){
        
        }

        
        	
         
        // Opens a fixed privacy web page through whichever app handles a VIEW intent for it.
        Button botonprivacy = (Button)findViewById(R.id.botonprivacy);
        
        botonprivacy.setOnClickListener(
		
        		new OnClickListener() {
				
				public void onClick(View v) {										
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy")));										
				};
				
			}
        		
	);
					       
        // Both the demo button and its message start hidden. They are shown and wired only when
        // Renderer.esDemo and Renderer.masProgramas are both true; the click then opens this app's
        // store details page through a market URI.
        Button botondemo = (Button)findViewById(R.id.botondemo);
        botondemo.setVisibility(View.GONE);
        
        TextView mensajedemo = (TextView)findViewById(R.id.textofijo1);
        mensajedemo.setVisibility(View.GONE);
        
        if(Renderer.esDemo && Renderer.masProgramas){
        	
        	botondemo.setVisibility(View.VISIBLE);
            
            mensajedemo.setVisibility(View.VISIBLE);            
            
            botondemo.setOnClickListener(
			
            		new OnClickListener() {
					
					public void onClick(View v) {
				        
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=fenvarel.livewallpaper3d06")));										
					};
					
				}
            		
		);
        }
        
       // Stays hidden unless Renderer.masProgramas is true, in which case a click opens a store
       // search by publisher.
       ImageButton botondemo2 = (ImageButton)findViewById(R.id.botondemo2);
       botondemo2.setVisibility(View.GONE);
       
       if(Renderer.masProgramas){
    	   botondemo2.setVisibility(View.VISIBLE);
        
    	   botondemo2.setOnClickListener(
			
    			new OnClickListener() {
					
					public void onClick(View v) {										
						
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher")));										
					};
					
				}
       		
    	   
		);
       }
       
	                  
       // Every recommendation row, the share row, the rate row and their heading start hidden.
       // They are made visible and given listeners only when Renderer.masProgramas is true, so
       // with the flag false none of them can be clicked.
       LinearLayout botongratuito1	= (LinearLayout)findViewById(R.id.boton_recomendacion_1);
	   botongratuito1.setVisibility(View.GONE);
	   
	   LinearLayout botongratuito2	= (LinearLayout)findViewById(R.id.boton_recomendacion_2);
	   botongratuito2.setVisibility(View.GONE);
	   
	   LinearLayout botongratuito3	= (LinearLayout)findViewById(R.id.boton_recomendacion_3);
	   botongratuito3.setVisibility(View.GONE);
	   
	   LinearLayout botongratuito4	= (LinearLayout)findViewById(R.id.boton_recomendacion_4);
	   botongratuito4.setVisibility(View.GONE);
	   
	   LinearLayout botongratuito5	= (LinearLayout)findViewById(R.id.boton_recomendacion_5);
	   botongratuito5.setVisibility(View.GONE);
	   
	   LinearLayout botongratuito6	= (LinearLayout)findViewById(R.id.boton_recomendacion_6);
	   botongratuito6.setVisibility(View.GONE);
	   
	   LinearLayout botongratuito7	= (LinearLayout)findViewById(R.id.boton_recomendacion_7);
	   botongratuito7.setVisibility(View.GONE);
	   
	   LinearLayout botongratuito8	= (LinearLayout)findViewById(R.id.boton_recomendacion_8);
	   botongratuito8.setVisibility(View.GONE);
	   
	   LinearLayout botongratuito9	= (LinearLayout)findViewById(R.id.boton_recomendacion_9);
	   botongratuito9.setVisibility(View.GONE);
	   
	   LinearLayout botongratuito10	= (LinearLayout)findViewById(R.id.boton_recomendacion_10);
	   botongratuito10.setVisibility(View.GONE);
	   
	   LinearLayout botongratuito12	= (LinearLayout)findViewById(R.id.boton_recomendacion_12);
	   botongratuito12.setVisibility(View.GONE);	
	   
	   LinearLayout botongratuito14	= (LinearLayout)findViewById(R.id.boton_recomendacion_14);
	   botongratuito14.setVisibility(View.GONE);	
	   	   
	   LinearLayout botoncompartir	= (LinearLayout)findViewById(R.id.boton_compartir);
	   botoncompartir.setVisibility(View.GONE);	
		
	   LinearLayout botonpuntuar	= (LinearLayout)findViewById(R.id.boton_puntuar);
	   botonpuntuar.setVisibility(View.GONE);	
	  
	   TextView mensajerecomendacion = (TextView)findViewById(R.id.textofijo2);
       mensajerecomendacion.setVisibility(View.GONE);
	   	   
	   if(Renderer.masProgramas){		   
		   
		   botongratuito1.setVisibility(View.VISIBLE);		   
		   botongratuito2.setVisibility(View.VISIBLE);		   
		   botongratuito3.setVisibility(View.VISIBLE);		   
		   botongratuito4.setVisibility(View.VISIBLE);		   
		   botongratuito5.setVisibility(View.VISIBLE);	
		   botongratuito6.setVisibility(View.VISIBLE);	
		   botongratuito7.setVisibility(View.VISIBLE);	
		   botongratuito8.setVisibility(View.VISIBLE);	
		   botongratuito9.setVisibility(View.VISIBLE);	
		   botongratuito10.setVisibility(View.VISIBLE);	
		   botongratuito12.setVisibility(View.VISIBLE);	
		   botongratuito14.setVisibility(View.VISIBLE);	
		   botoncompartir.setVisibility(View.VISIBLE);
		   botonpuntuar.setVisibility(View.VISIBLE);	
		   mensajerecomendacion.setVisibility(View.VISIBLE);
		   
		   
		   // Each recommendation row opens the store details page of a different fixed package id
		   // through a market URI. The listeners differ only in that id.
		   botongratuito1.setOnClickListener(
					
		            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=droidconsulting.livewallpaper9free")));										
									
							};
							
						}
					
				);
				
				
				botongratuito2.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=droidconsulting.livewallpaper10free")));										
									
							};
							
						}
					
				);
				
				botongratuito3.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=droidconsulting.livewallpaper11free")));										
									
							};
							
						}
					
				);
				
				botongratuito4.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=droidconsulting.livewallpaper8fr")));										
									
							};
							
						}
					
				);
				
				botongratuito5.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=droidconsulting.livewallpaper21free2")));										
									
							};
							
						}
					
				);
				
				botongratuito6.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=droidconsulting.livewallpaper22free")));										
									
							};
							
						}
					
				);
				
				botongratuito7.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=droidconsulting.livewallpaper23free")));										
									
							};
							
						}
					
				);
				
				botongratuito8.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=droidconsulting.smarthairstylead")));										
									
							};
							
						}
					
				);
				
				botongratuito9.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=droidconsulting.livewallpaper20free")));										
									
							};
							
						}
					
				);
				
				botongratuito10.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=fenvarel.livewallpaper3d04free")));										
									
							};
							
						}
					
				);
				
				botongratuito12.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=fenvarel.livewallpaper3d01free")));										
									
							};
							
						}
					
				);
				
				botongratuito14.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=fenvarel.livewallpaper3d02free2")));										
									
							};
							
						}
					
				);
				
				// Builds a plain text share with a subject and a store link ending in this class's
				// package name, then lets the user choose the target app. Exceptions thrown while
				// doing so are caught and ignored.
				botoncompartir.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								try {
								 	
									Intent sendIntent = new Intent(Intent.ACTION_SEND);
									sendIntent.setType("text/plain");
									sendIntent.putExtra(Intent.EXTRA_SUBJECT, "3D Christmas Fireplace HD");
									sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this app:\n\n" +
								
										"https://play.google.com/store/apps/details?id=" + 
								
										Settings.class.getPackage().getName() + "\n\n");
									startActivity(Intent.createChooser(sendIntent, "Choose one"));

									} catch(Exception e) {
									
								}

							};
							
						}
					
				);
				
				// Service is resolved within this package, so the link names this app's own
				// package. Exceptions from starting the activity are caught and ignored.
				botonpuntuar.setOnClickListener(
						
	            		new OnClickListener() {
							
							public void onClick(View v) {
						        
								try {
								 	
									startActivity(
												
												new Intent(Intent.ACTION_VIEW, 
												
												Uri.parse("market://details?id=" + Service.class.getPackage().getName())
												
												));
													
												} catch(Exception e) {
													
												}
										
										};
							
						}
					
				);
						    
	    	 		      
	} 	 
   }
       
        
    
    protected void onResume() {
		super.onResume();						
	}
   


    @Override
    protected void onDestroy() {
    	
    	
    	// Pairs with the registration in onCreate, so change callbacks stop once this activity is
    	// destroyed.
    	getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
   
    	super.onDestroy();
    }
   
    
	/**
	 * Counts every change, then opens the picker when one of the three image keys now holds "3".
	 * For example, choosing "3" for background calls selectImage(3), whose result fills slot 3.
	 * Other values, and other keys such as the pathfoto keys written after a pick, only raise the
	 * counter.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		
		actualizarPreferencias++;
		
		//ARCHIVO DE TEXTURA 
        if(key.compareTo("photo")==0){
		         
        	 // The defaults apply only when the key is absent: photo and photo2 fall back to "2"
        	 // and background to "1", and none of these opens the picker.
        	 String tmp = sharedPreferences.getString("photo","2");
        	 

        	boolean fotoseleccionada =  (tmp.compareToIgnoreCase("3")==0);
       	 
       	 if(fotoseleccionada){
  			
       		selectImage(REQUEST_SELECT_PHOTO);  			
  			
       	 }
       	 	
	    }
        
      //ARCHIVO DE TEXTURA 
        if(key.compareTo("photo2")==0){
		         
        	 String tmp = sharedPreferences.getString("photo2","2");
        	 

        	boolean fotoseleccionada =  (tmp.compareToIgnoreCase("3")==0);
       	 
       	 if(fotoseleccionada){
  			
       		selectImage(REQUEST_SELECT_PHOTO_2);  			
  			
       	 }
       	 	
	    }
        
      //ARCHIVO DE TEXTURA 
        if(key.compareTo("background")==0){
		         
        	 String tmp = sharedPreferences.getString("background","1");
        	 

        	boolean fotoseleccionada =  (tmp.compareToIgnoreCase("3")==0);
       	 
       	 if(fotoseleccionada){
  			
       		selectImage(REQUEST_SELECT_PHOTO_3);  			
  			
       	 }
       	 	
	    }
    	
    }
  
    /**
     * The request code decides which case of onActivityResult receives the pick.
     */
    public  void selectImage(int requestCode)
	{
    					
		// Marked as waiting here; onActivityResult later moves it to FALLO or EXITO.
		estadoSeleccionFoto = ESTADO_SELECCION_FOTO_ESPERANDO;
		
		// ACTION_PICK on the external images collection returns a content URI for the chosen
		// image, which onActivityResult resolves to a path.
		Intent i = new Intent(Intent.ACTION_PICK,
        android.provider.
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        
        startActivityForResult(i, requestCode);
        
        // the permission request always uses the first request code
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                REQUEST_SELECT_PHOTO);
		
	}
        
    /**
     * Only request code 1 is handled, which covers every request that selectImage makes. A denial,
     * or a cancelled request that leaves grantResults empty, shows a short toast.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECT_PHOTO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                	
                	Toast.makeText(Settings.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();                	 
                	
                    
                }
                return;
            }
        }
    }
						
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// The base activity gets the result first; the switch below ignores any request code other
		// than 1 to 3.
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

		switch(requestCode) { 
		
		case REQUEST_SELECT_PHOTO:
						
		
			// Set before any check, so a cancelled pick or any early break below leaves the state
			// at FALLO.
			estadoSeleccionFoto = ESTADO_SELECCION_FOTO_FALLO;
			
			if (resultCode == RESULT_OK){  
		         // Resolves the content URI returned by the picker to a file path through the
		         // MediaStore DATA column. The cursor is read at its first row; with no cursor or
		         // no row the state stays at FALLO.
		         Uri selectedImage = imageReturnedIntent.getData();
			    String[] filePathColumn = {MediaStore.Images.Media.DATA};		     
			    Cursor cursor = getContentResolver().query(
			                       selectedImage, filePathColumn, null, null, null);
			     if (cursor == null) break;
			     if (!cursor.moveToFirst()) {cursor.close(); break;}
			     int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			     
			     
			     String filePath = cursor.getString(columnIndex);
			     cursor.close();
			     
			     filePathSeleccionFoto1 = filePath;
			     // The path is saved first and then read back, so the static field holds the
			     // stored value as leerPathFoto reads it.
			     guardarPathFoto();
			     leerPathFoto();
			     estadoSeleccionFoto = ESTADO_SELECCION_FOTO_EXITO;
			     
			  
			    }
			
			break;
			
		case REQUEST_SELECT_PHOTO_2:
			
			
			// Same resolution as the first case, but for the photo2 slot: the path goes to
			// filePathSeleccionFoto2 and to the key pathfoto2.
			estadoSeleccionFoto = ESTADO_SELECCION_FOTO_FALLO;
			
			if (resultCode == RESULT_OK){  
		         Uri selectedImage = imageReturnedIntent.getData();
			    String[] filePathColumn = {MediaStore.Images.Media.DATA};		     
			    Cursor cursor = getContentResolver().query(
			                       selectedImage, filePathColumn, null, null, null);
			     if (cursor == null) break;
			     if (!cursor.moveToFirst()) {cursor.close(); break;}
			     int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			     
    
			     String filePath = cursor.getString(columnIndex);
			     cursor.close();
			     
			     filePathSeleccionFoto2 = filePath;
			     guardarPathFoto2();
			     leerPathFoto2();
			     estadoSeleccionFoto = ESTADO_SELECCION_FOTO_EXITO;
			     
			  
			    }
			
			break;
		
		case REQUEST_SELECT_PHOTO_3:
			
			
			// Same flow for the background slot, using filePathSeleccionFoto3 and the key
			// pathfoto3.
			estadoSeleccionFoto = ESTADO_SELECCION_FOTO_FALLO;
			
			if (resultCode == RESULT_OK){  
		         Uri selectedImage = imageReturnedIntent.getData();
			    String[] filePathColumn = {MediaStore.Images.Media.DATA};		     
			    Cursor cursor = getContentResolver().query(
			                       selectedImage, filePathColumn, null, null, null);
			     if (cursor == null) break;
			     if (!cursor.moveToFirst()) {cursor.close(); break;}
			     int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			     
			     String filePath = cursor.getString(columnIndex);
			    			     
			     cursor.close();
			     
			     filePathSeleccionFoto3 = filePath;
			     guardarPathFoto3();
			     leerPathFoto3();
			     estadoSeleccionFoto = ESTADO_SELECCION_FOTO_EXITO;
			     
			  
			    }
			
			break;
		}
	}
	
	/**
	 * Loads "pathfoto" into filePathSeleccionFoto1 and keeps the whole path, whatever the length
	 * of its extension ("/sdcard/a.jpeg" stays as it is). Returns false when there is no dot,
	 * which includes the empty default; the value is in the field either way.
	 */
	public boolean leerPathFoto()
	  {
		// Each step logs under the PATHFOTO tag, with the value read shown between parentheses, so
		// a read can be traced in the log.
		Log.w("PATHFOTO","LEERPATHFOTO ENTRAR!!!");
	    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();	
   
	    // new String makes a separate copy of the stored text. An absent key yields the empty
	    // string.
	    filePathSeleccionFoto1 = new String(prefs.getString("pathfoto", ""));
	    
	    Log.w("PATHFOTO","IS (" + filePathSeleccionFoto1 + ")");
	    
	    
	   
	    // Any dot counts, even one in a folder name. For "/sdcard/dir.1/photo", lastIndexOf gives
	    // 11, so the method returns true even though the file has no extension.
	    int extesion = filePathSeleccionFoto1.lastIndexOf('.');
	    
	    
	    
	    if(extesion == -1){
	    	
	    	 Log.w("PATHFOTO","LEERPATHFOTO FALSE!!!");
	    	return false;
	    }
	    	
	    
	    
	    Log.w("PATHFOTO","LEERPATHFOTO TRUE!!!");
	    return true;
	  }


    /**
     * Writes filePathSeleccionFoto1 under pathfoto. commit saves synchronously before returning,
     * so leerPathFoto can read the value straight back. A null path is treated by the editor as
     * removing the key, after which the read gives the empty default.
     */
    public void guardarPathFoto()
	  {
	    Log.w("PATHFOTO", "GUARDAPATHFOTO ENTRAR!!!");
	    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();	
	    Editor editor = prefs.edit();
	    editor.putString("pathfoto", filePathSeleccionFoto1);
	
	    
	    // When the value differs from the stored one, this write triggers
	    // onSharedPreferenceChanged with key pathfoto, which matches no branch and only raises the
	    // counter.
	    editor.commit();
	  }
    
    /**
     * Same as leerPathFoto but for slot 2: it loads pathfoto2 into filePathSeleccionFoto2 and
     * returns whether the text contains a dot, which is false for the empty default.
     */
    public boolean leerPathFoto2()
	  {
		Log.w("PATHFOTO","LEERPATHFOTO ENTRAR!!!");
	    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();	
   
	    filePathSeleccionFoto2 = new String(prefs.getString("pathfoto2", ""));
	    
	    Log.w("PATHFOTO","IS (" + filePathSeleccionFoto2 + ")");
	    
	    
	   
	    // Same dot test as slot 1: "/sdcard/b.png" gives 9 and returns true, while "" gives -1 and
	    // returns false.
	    int extesion = filePathSeleccionFoto2.lastIndexOf('.');
	    
	    
	    
	    if(extesion == -1){
	    	
	    	 Log.w("PATHFOTO","LEERPATHFOTO FALSE!!!");
	    	return false;
	    }
	    	
	    
	    
	    Log.w("PATHFOTO","LEERPATHFOTO TRUE!!!");
	    return true;
	  }
    
    /**
     * Stores filePathSeleccionFoto2 under pathfoto2 with a synchronous commit, which
     * onActivityResult relies on before calling leerPathFoto2.
     */
    public void guardarPathFoto2()
	  {
	    Log.w("PATHFOTO", "GUARDAPATHFOTO ENTRAR!!!");
	    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();	
	    Editor editor = prefs.edit();
	    editor.putString("pathfoto2", filePathSeleccionFoto2);
	
	    
	    editor.commit();
	  }
    
    /**
     * Slot 3 reader: loads pathfoto3 into filePathSeleccionFoto3. A dot anywhere in the text
     * returns true, and an empty or dotless value returns false; the field holds the value either
     * way.
     */
    public boolean leerPathFoto3()
	  {
		Log.w("PATHFOTO","LEERPATHFOTO ENTRAR!!!");
	    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();	
   
	    filePathSeleccionFoto3 = new String(prefs.getString("pathfoto3", ""));
	    
	    Log.w("PATHFOTO","IS (" + filePathSeleccionFoto3 + ")");
	    
	    
	   
	    int extesion = filePathSeleccionFoto3.lastIndexOf('.');
	    
	    
	    
	    if(extesion == -1){
	    	
	    	 Log.w("PATHFOTO","LEERPATHFOTO FALSE!!!");
	    	return false;
	    }
	    	
	    
	    
	    Log.w("PATHFOTO","LEERPATHFOTO TRUE!!!");
	    return true;
	  }
    
    /**
     * Stores filePathSeleccionFoto3 under pathfoto3 with a synchronous commit. The resulting
     * change notification only raises the counter, because the key is not background.
     */
    public void guardarPathFoto3()
	  {
	    Log.w("PATHFOTO", "GUARDAPATHFOTO ENTRAR!!!");
	    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();	
	    Editor editor = prefs.edit();
	    editor.putString("pathfoto3", filePathSeleccionFoto3);
	
	    
	    editor.commit();
	  }
    
}
