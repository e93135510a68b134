/*
 * Builds and animates a 3D decorated-room live wallpaper on the Rajawali engine. initScene loads
 * the room meshes, a table of decorative elements and the particle templates once; onDrawFrame
 * then runs fisicaWallpaper in fixed 20 ms steps and places the camera with accelerometer tilt and
 * pinch zoom. Touch input queues switches between seven preset camera poses or, on a short tap,
 * toggles music. When the shared Settings counter changes, actualizarPreferencias swaps textures
 * per theme, sets visibility and repaints the photo frames, background and letter. Those repaints
 * share the one bitmapFoto field, so each load must be followed by its own asigna method before
 * the next load, while a background thread reads an RSS feed for the letter text.
 */
package fenvarel.livewallpaper3d06;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.WindowManager;

import com.parsearxml.DomFeedParser;
import com.parsearxml.FeedParser;
import com.parsearxml.Message;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.Camera;
import rajawali.materials.SimpleMaterial;
import rajawali.materials.TextureInfo;
import rajawali.math.Number3D;
import rajawali.parser.ObjParser;
import rajawali.primitives.Plane;
import rajawali.renderer.RajawaliRenderer;

/**
 * Implements the accelerometer listener to tilt the camera and the pinch listener to zoom. Fields
 * marked volatile are the ones written outside the physics step, by touch, sensor or the feed
 * thread, and read by the render loop.
 */
public class Renderer extends RajawaliRenderer implements SensorEventListener, ScaleGestureDetector.OnScaleGestureListener{

	Display display=null;
	public boolean esVisible = false;
	
	/**
	 * When false, onDrawFrame zeroes both the raw and the smoothed tilt values on every frame, so
	 * the camera sits exactly on its preset; it is reloaded from the "accelerometer" preference.
	 */
	public boolean accelerometer = true;
	
	//Music
	
	private volatile Boolean musicplaying=false;
	/**
	 * Preference "music2": "2" plays slot 1 and "3" plays slot 2 in musicaWallpaper; "1" or any
	 * other value leaves the wallpaper silent.
	 */
	private volatile String tipoMusic="1";
	private MediaPlayer mPlayer;

	/**
	 * Resource ids indexed by slot number; the constructor fills slots 1 and 2, and the other
	 * slots hold 0.
	 */
	private int[] Music=new int[6];
	
	/**
	 * Sizes of the particle pools built in initScene; they fix the lengths of every matching
	 * per-particle array, and MAXIMOCOPOS is also the upper bound for maximoCopos.
	 */
	static int MAXIMOLUCESESTRELLA = 1;
	static int MAXIMOLUCESADORNO = 25;
	static int MAXIMOLUCES = 60;
	static int MAXIMOLLAMAS = 35;
	static int MAXIMOCOPOS = 300;
	
	public static boolean esDemo = false;
	public static boolean masProgramas = false;
	
	//Efectos de Sonido
	
	private MediaPlayer mPlayerSonido;		
	private int[] Sound=new int[6];

	//Opciones
	private volatile int activarMusica = 0;

	//Control de camara
	ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(this.getContext(), this);
	/**
	 * Target zoom set by pinching, kept between 0.5 and 1 by onScale and reset to 1 whenever a new
	 * camera preset is chosen; the field of view is 45 degrees times the eased zoomFinal, so a
	 * smaller value zooms in.
	 */
	private volatile float zoom = 1.0f;
	/**
	 * Eased copy of zoom that onDrawFrame moves 20% of the remaining gap each frame.
	 */
	private volatile float zoomFinal = 1.0f;
	/**
	 * Finger span at the last scale event, so onScale applies only the change since then.
	 */
	private volatile float distanciaScale = 0;
	
	
	/**
	 * Milliseconds of simulated time still owed to fisicaWallpaper; onDrawFrame adds the frame
	 * time and runs one step per 20 ms, leaving a remainder between -20 and 0 that carries to the
	 * next frame.
	 */
	volatile long tiempoCiclosAEjecutar= 0;
	/**
	 * Number of physics steps run so far; the blinking lights, snow wind, light spin and candle
	 * flicker take their phases from it, so they move at the step rate rather than the frame rate.
	 */
	volatile long contadorCiclos= 0;
	
	/**
	 * Paths last passed to cargaFoto, cargaFoto2 and cargaFoto3; fisicaWallpaper compares them
	 * with the Settings paths every 100 steps and reloads only a path that has changed.
	 */
	String ultimoPathCargado = "";
	String ultimoPathCargado2 = "";
	String ultimoPathCargado3 = "";
	/**
	 * Single decoded photo shared by every loader and every asigna method; each load recycles the
	 * previous one first, so it holds only the most recent image.
	 */
	Bitmap bitmapFoto = null;
	

	/**
	 * Raw "theme" preference; actualizarPreferencias maps "1", "2", "3" to theme 0, 1, 2, and
	 * draw3DbitmapFoto tints photos only when it is "1".
	 */
	private volatile String themeAux = "1";
	
	
	//Ultima configuracion de SETTINGS que se carga
	private volatile String background="1";
	private volatile String tipoFoto="2";  
	private volatile String tipoFoto2="2";
	private volatile String photo2place = "1";
	private volatile String cristales = "1";
	private volatile String pared = "1";
	private volatile String suelo = "3";
	private volatile String tejado = "1";
	private volatile String chimenea = "0";
	private volatile String mesa = "0";
	private volatile String sofa = "0";
	private volatile String cojin = "0";
	private volatile String tipoCarta = "4";
	private volatile String tipoLuces = "1";
	private volatile String colorLuces = "1";
	private volatile String texto1 = "Sign here";
	private volatile String texto2 = "";
	private volatile String texto3 = "";
	private volatile String texto4 = "";
	private volatile String fuente = "1";
	private volatile String nieveCantidad = "3";
	private volatile String nieveTipo = "2";
	private volatile boolean galletas = true;
	private volatile boolean snowman = true;

	/**
	 * Index into the two-entry per-theme texture arrays and the block selector in the element
	 * texture tables; it starts at 2 and keeps its previous value when the preference holds
	 * anything other than "1" to "3".
	 */
	private volatile int theme =2;
	Number3D miraVelas = null;
	
	private volatile float speedF = 1f;

	// Variables auxiliares para no asignar lo mismo mas de una vez
	private int actualizarPreferencias = -1;
	/**
	 * Time of the previous frame in milliseconds; initScene sets it so the first frame measures
	 * from scene creation.
	 */
	private volatile long lastTime = 0;
	
	//OBJETOS 3D
	
	BaseObject3D mCasa=null,mTejado=null,mChimenea = null, mMesa=null;
	BaseObject3D mSuelo=null,mFondo=null;
	BaseObject3D mReloj=null,mAguja1=null,mAguja2=null;
	BaseObject3D[] elemento = null;
	
	Plane mLlama=null,mFuego=null;	
	Plane mLlamaVela1=null,mLuz1=null,mLuz2=null,mLuz3=null,mCopo=null;
	
	BaseObject3D mLlamaVela2 = null;
	BaseObject3D [] mLlamas=null;
	BaseObject3D [] mLuces=null;
	BaseObject3D [] mLucesAdorno = null;
	BaseObject3D [] mLucesEstrella = null;
	BaseObject3D [] mCopos = null;
	BaseObject3D mLlamaBase = null;
	BaseObject3D mLucesBase = null;
	BaseObject3D mLucesAdornoBase = null;
	BaseObject3D mLucesEstrellaBase = null;
	BaseObject3D mCoposBase = null;
	BaseObject3D mCoposBaseClon = null;
	/**
	 * Counts physics steps while the fire is visible; a flame pair is spawned each time it reaches
	 * a multiple of 10.
	 */
	int contadorCreacionLlama = 0;
	/**
	 * Number of snowflakes animated, a quarter, half or all of MAXIMOCOPOS depending on the snow
	 * amount preference.
	 */
	int maximoCopos =  MAXIMOCOPOS;
	
	// Ultima posicion del toque
	private float lastX=0;
	private float lastY=0;
	private volatile float giroGalaxia=0;
	// Gestion sensores
	private SensorManager mSensorManager;
	private Sensor mSensor;

	/**
	 * Latest accelerometer reading, already mapped to screen axes by onSensorChanged.
	 */
	private volatile float cieloXAce=0;
	private volatile float cieloYAce=0;	
	
	/**
	 * Smoothed tilt: each physics step moves it 1/20 of the way to the raw value, and onDrawFrame
	 * offsets the camera by it.
	 */
	private volatile float cieloXAce2=0;
	private volatile float cieloYAce2=0;
	
	//TEXTURAS
	TextureInfo texturaCilindroInfo = null;
	TextureInfo agujaInfo = null;
	TextureInfo relojInfo = null;
	TextureInfo texturaCasaInfo = null;
	TextureInfo texturaTejadoInfo = null;
	TextureInfo texturaMesaInfo = null;
	TextureInfo texturaChimeneaInfo = null;
	TextureInfo texturaSueloInfo = null;
	TextureInfo texturaFondoInfo = null;
	TextureInfo [] tElemento = null;
	TextureInfo tLuz1 = null;
	TextureInfo tLuz2 = null;
	TextureInfo tLuz3 = null;
	TextureInfo tCopo = null;
	
	// CAMARAS
	
	private Number3D camaraPos = null;
	/**
	 * camaraPos is the eye in use; camaraOri and camaraDes are the start and end of the current
	 * transition. The camaraG trio does the same for the point the camera looks at.
	 */
	private Number3D camaraOri = null;
	private Number3D camaraDes = null;
	private Number3D camaraGPos = null;
	private Number3D camaraGOri = null;
	private Number3D camaraGDes = null;
	/**
	 * Transition speed, ramped between 3 and 30 in fisicaWallpaper; progress rises by speed/6000
	 * per step.
	 */
	private float camaraVelocidad = 0;
	/**
	 * Fraction of the current transition done, 0 to 1, used as the interpolation weight.
	 */
	private float camaraAvance = 0;
	/**
	 * Preset the camera is heading to or resting at; it wraps around the length of camaraX.
	 */
	private int camaraIndice = 0;
	/**
	 * +1 or -1 when a horizontal drag asks for the next or previous preset, 0 otherwise; it is
	 * acted on only once the camera has reached its target, and is cleared by any transition step,
	 * visibility change or pinned preset.
	 */
	private volatile int ordenCambioCamara = 0;
	/**
	 * Accumulated horizontal drag in pixels; crossing plus or minus 200 raises a camera switch
	 * request.
	 */
	private volatile int contadorOrdenCambioCamara = 0;
	
	/**
	 * "tipocamara" preference: "99" allows swipe switching between presets, any other number is
	 * parsed as a preset index that fisicaWallpaper applies on every step.
	 */
	private volatile String tipoCamaraGlobal="99";
	

	
	/**
	 * Seven camera eye positions; entry i belongs with entry i of camaraGX, camaraGY and camaraGZ,
	 * its look-at point. All six arrays keep the same length because camaraX.length sets the
	 * wrap-around in fisicaWallpaper.
	 */
	private float camaraX [] = {7.5f,9.5f,7.5f,-4f,-7.5f,-5f,2.0f};
	private float camaraY [] = {7f,5f,6.5f,7f,7.5f,6f,8.5f};
	private float camaraZ [] = {-17f,-7.5f,-4.4f,-10f,-15f,-5f,-15f};
	
	private float camaraGX [] = {2.5f,5.5f,5.5f,0f,0f,0f,2.2f};
	private float camaraGY [] = {6f,3.5f,4.5f,3.5f,6.5f,5.9f,5.0f};
	private float camaraGZ [] = {-9.5f,-3.5f,-3.5f,-3f,-7.5f,-3.5f,-3.5f};
	
	
	// OJO ID DRAW Y ID RAW TIENEN QUE COINCIDIR
	
	
	int[] idDraw = {
			R.drawable.nada, //0
			R.drawable.nada,
			R.drawable.nada,
			R.drawable.nada,
			R.drawable.nada, 
			R.drawable.nada, //5
			R.drawable.nada,
			R.drawable.nada,
			R.drawable.cojin11_t3,
			R.drawable.cojin12_t3,
			R.drawable.cojin13_t3, //10
			R.drawable.cojin14_t3,
			R.drawable.cojin15_t3,
			R.drawable.cojin16_t3,
			R.drawable.cojin17_t3,
			R.drawable.nada, //15
			R.drawable.cojin19_t3,
			R.drawable.nada,
			R.drawable.nada,
			R.drawable.nada,
			R.drawable.nada, //20
			R.drawable.nada,	//sofa - nuevo
			R.drawable.nada,
			R.drawable.nada,
			R.drawable.nada,
			R.drawable.ventana1_t3,  //25
			R.drawable.ventana2_t3,
			R.drawable.ventana3_t3,
			-25,
			-26,
			-27, //30
			R.drawable.fondofoto_navidad,
			-27,
			R.drawable.fondofoto2,
			R.drawable.estrella3d,
			R.drawable.nada, //35 taza1
			R.drawable.nada,	//taza2
			R.drawable.nada,
			R.drawable.nada,
			R.drawable.nada,
			-27, //40
			-33,
			R.drawable.cristal,
			-42,
			-42,
			-42,
			-42,
			R.drawable.nada,
	};



	/**
	 * Mesh resources for the scene elements, parallel to idDraw by index. A positive idDraw entry
	 * is a drawable for that element; a negative entry -k makes the element reuse element k's
	 * texture, so idDraw[28] = -25 gives element 28 the texture of element 25. Each such k is
	 * lower than the index that refers to it and holds a positive entry, because textures are
	 * filled in ascending order. Other methods address elements by fixed index (15, 23, 30 to 33,
	 * 39 to 46), so inserting an entry shifts them all.
	 */
	int[] idRaw = {
			R.raw.regalo1,  //objeto 0
			R.raw.regalo2,
			R.raw.regalo3,
			R.raw.regalo4,
			R.raw.regalo5,
			R.raw.objetovacio,
			R.raw.regalo7,
			R.raw.regalo_mesa,
			R.raw.cojin11,
			R.raw.cojin12,
			R.raw.cojin13,   //objeto 10
			R.raw.cojin14,
			R.raw.cojin15,
			R.raw.cojin16,
			R.raw.cojin17,
			R.raw.muneco,  //muneco de nieve
			R.raw.cojin19,
			R.raw.plato,
			R.raw.galleta1,
			R.raw.galleta2,
			R.raw.galleta3,  //20
			R.raw.sofa2_nuevo,
			R.raw.taza_leche,
			R.raw.girlaidas,
			R.raw.adornochimenea,
			R.raw.ventana1,
			R.raw.ventana2,
			R.raw.ventana3,
			R.raw.ventanatri1,  
			R.raw.ventanatri2,  
			R.raw.marcofoto1,   //objeto 30
			R.raw.foto1,
			R.raw.marcofoto2,   
			R.raw.foto2,
			R.raw.estrella3d,
			R.raw.taza1,
			R.raw.taza2,
			R.raw.vela1,
			R.raw.vela2,
			R.raw.carta,  				//objeto 39
			R.raw.marcofoto3,
			R.raw.foto3,
			R.raw.cristal1,  			//objeto 42  cristales
			R.raw.cristal2,  			//43
			R.raw.cristal3, //44
			R.raw.cristaltri1,			//45
			R.raw.cristaltri2,  //46
			R.raw.arbolnavidad //47
		};

	
	/**
	 * Per-element choice between texturasElementos1 (0) and texturasElementos2 (1);
	 * actualizarPreferencias sets entries 8 to 16 from "cojin", 21 from "sofa" and 35 to 36 from
	 * "mesa", and only the first numElementos entries are read.
	 */
	int [] idOpcion = {
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //objeto 0
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //objeto 10
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //objeto 20
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //objeto 30
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //objeto 40
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0,  //objeto 50
					0, 0, 0, 0, 0, 0, 0, 0         //objeto 60
	};
	

	
	/**
	 * Title and body taken from the feed for the letter; written by the feed thread and read by
	 * asignaCarta on the render thread.
	 */
	private volatile String tituloHoroscopo = "Title";
	private volatile String textoHoroscopo = "Description";
	
	private volatile String idioma="en";
	
	/**
	 * Frames left before a failed feed read is retried; set to 300 when parsing returns no list,
	 * and counted down only while the letter mode is "3".
	 */
	private volatile int reintentoHoroscopo = 0;
	/**
	 * Asks onDrawFrame to start a feed read; raised at startup, on every preference reload, on a
	 * new hour and when the retry countdown ends.
	 */
	private volatile boolean actualizarHoroscopo = true;
	/**
	 * Raised by the feed thread once new text is stored, so the texture work in asignaCarta
	 * happens on the render thread in onDrawFrame.
	 */
	private volatile boolean actualizaCarta = false;
	

	/**
	 * Local hour and minute read each frame; comparing horaDelDia with lastHoraDelDia detects the
	 * hour change that refreshes the feed.
	 */
	int horaDelDia = 0;
	int lastHoraDelDia = 0;
	int minutoDelDia = 0;
	
	/**
	 * 1-based position, 1 to 12, of the feed entry shown on the letter, read from
	 * "livewallpaper_horoscopo".
	 */
	private int tipoHInt = 2;
	//horoscopo
	List<Message> datosXml = null;
	
	Context mContext;
		
	/**
	 * Paint used both to draw the letter text and, through sizeText, to measure it, so the size,
	 * scale and typeface set before measuring change every width used in word wrapping.
	 */
	Paint MiColor; 
	Typeface fuente1;

	public Renderer(Context context) {
		super(context);
		mContext=context;
	
		// The display is kept so onSensorChanged can read the current rotation on every sensor
		// event.
		display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 		//Acelerometro
		
		
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is only registered while the wallpaper is visible, in onVisibilityChanged.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	
		//cargar musica
		loadMusic(1,R.raw.jinglebells);
		// Fills music slots 1 and 2, which musicaWallpaper maps to the preference values "2" and
		// "3".
		loadMusic(2,R.raw.wewishyou);
		MiColor = new Paint();
		fuente1 = Typeface.createFromAsset(getContext().getAssets(), "sflow.ttf");
		MiColor.setTypeface(fuente1);
		
		//theme y themeAux se actualizan en cada preferenceChange

	}	
	
	//Acelerometro
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	@Override
	public final void onSensorChanged(SensorEvent event) {
		
		// Remaps the accelerometer axes to the screen. In landscape X takes values[1] and Y
		// values[0]; in portrait X is the negated values[0]. Example: a portrait phone reading
		// values[0] = 2 gives cieloXAce = -2, which after smoothing shifts the eye by -0.3 on both
		// x and z.
		int rotation = display.getRotation(); 
	  	 
        if (rotation != Surface.ROTATION_0&&rotation != Surface.ROTATION_180) {
        	cieloXAce=event.values[1];
        	cieloYAce=event.values[0];
        }
        else{
        	cieloXAce=-event.values[0];
        	cieloYAce=event.values[1];
        }
        
	}


	//---------- Aqui empieza lo bueno :)

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Any visibility change stops a running track. When shown, the sensor is registered and
		// musicaWallpaper starts the selected track, since musicplaying is now false; when hidden
		// the listener is removed so sensor events stop. Pending swipe state is cleared in both
		// cases.
		super.onVisibilityChanged(visible);
		
		esVisible = visible;
		//pause music on visibility change
		if (musicplaying==true) stopMusic();
		
		
		if (visible) {
			mSensorManager.registerListener(this, mSensor,SensorManager.SENSOR_DELAY_GAME);
			musicaWallpaper();
			
		} else {
			mSensorManager.unregisterListener(this);
		}
		
		contadorOrdenCambioCamara=0;
		ordenCambioCamara = 0;
		
	}



	@Override
	public void initScene() { 



		// Builds the whole scene once. Order matters: the template planes mCopo, mLlama and mLuz1
		// to mLuz3 exist before their clones, particle arrays are sized before use, and element
		// textures are filled in ascending index so shared ones already exist. Meshes get a
		// placeholder texture here that actualizarPreferencias later removes and replaces, and the
		// stored photo paths are read at the end.
		setBackgroundColor(0xff7e2b59);

		// ------- Camara -------
		
		
		mCamera = new Camera();		    	
		// Geometry farther than 400 units from the camera is clipped.
		mCamera.setFarPlane(400);  
		
		// All three start equal, so camaraPos already sits on camaraDes and the first physics step
		// finds no transition to run.
		camaraPos = new Number3D(camaraX[0],camaraY[0],camaraZ[0]);	
		camaraOri = new Number3D(camaraX[0],camaraY[0],camaraZ[0]);	
		camaraDes= new Number3D(camaraX[0],camaraY[0],camaraZ[0]);
		
		camaraGPos = new Number3D(camaraGX[0],camaraGY[0],camaraGZ[0]);	
		camaraGOri = new Number3D(camaraGX[0],camaraGY[0],camaraGZ[0]);	
		camaraGDes = new Number3D(camaraGX[0],camaraGY[0],camaraGZ[0]);

		mCamera.setPosition(camaraPos);
		mCamera.setRotation(camaraGPos);
		

		//CASA
		SimpleMaterial material = new SimpleMaterial();
		material.setUseColor(false);
		// Placeholder texture; actualizarPreferencias detaches and frees it before attaching the
		// theme texture, which is why every room mesh gets one here.
		Bitmap bitmapCasa = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		texturaCasaInfo = mTextureManager.addTexture(bitmapCasa);

		ObjParser parser = new ObjParser(mContext.getResources(), mTextureManager, R.raw.casa);
		parser.parse();
		mCasa = parser.getParsedObject();
		mCasa.setMaterial(material);
		mCasa.addTexture(texturaCasaInfo);
		// The room meshes and the elements share scale 0.5, a 180 degree yaw and the origin, so
		// their model coordinates line up with one another.
		mCasa.setScale(0.5f);
		mCasa.setRotation(0,180,0);
		mCasa.setPosition(0,0,0);
		
		addChild(mCasa);
		

		
		// MESA
		SimpleMaterial materialMesa = new SimpleMaterial();
		materialMesa.setUseColor(false);
		Bitmap bitmapMesa = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		texturaMesaInfo = mTextureManager.addTexture(bitmapMesa);
		ObjParser parsermesa = new ObjParser(mContext.getResources(), mTextureManager, R.raw.mesa);
		parsermesa.parse();
		mMesa = parsermesa.getParsedObject();
		mMesa.setMaterial(materialMesa);
		mMesa.addTexture(texturaMesaInfo);
		mMesa.setScale(0.5f);		
		mMesa.setRotation(0,180,0);
		mMesa.setPosition(0,0,0);
		addChild(mMesa);

		
		//CHIMENEA
		
		SimpleMaterial materialChimenea = new SimpleMaterial();
		materialChimenea.setUseColor(false);
		Bitmap bitmapChimenea = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		texturaChimeneaInfo = mTextureManager.addTexture(bitmapChimenea);
		ObjParser parserchimenea = new ObjParser(mContext.getResources(), mTextureManager, R.raw.chimenea);
		parserchimenea.parse();
		mChimenea = parserchimenea.getParsedObject();
		mChimenea.setMaterial(materialChimenea);
		mChimenea.addTexture(texturaChimeneaInfo);
		mChimenea.setScale(0.5f);
		mChimenea.setRotation(0,180,0);
		mChimenea.setPosition(0,0,0);
		addChild(mChimenea);
		
		
		//SUELO
		SimpleMaterial materialSuelo = new SimpleMaterial();
		materialSuelo.setUseColor(false);
		Bitmap bitmapSuelo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		texturaSueloInfo = mTextureManager.addTexture(bitmapSuelo);
		ObjParser parsersuelo = new ObjParser(mContext.getResources(), mTextureManager, R.raw.suelo);
		parsersuelo.parse();
		mSuelo = parsersuelo.getParsedObject();
		mSuelo.setMaterial(materialSuelo);
		mSuelo.addTexture(texturaSueloInfo);
		mSuelo.setScale(0.5f);
		mSuelo.setRotation(0,180,0);
		mSuelo.setPosition(0,0,0);
		addChild(mSuelo);
		
		//FONDO
		SimpleMaterial materialFondo = new SimpleMaterial();
		materialFondo.setUseColor(false);
		Bitmap bitmapFondo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		texturaFondoInfo = mTextureManager.addTexture(bitmapFondo);
		ObjParser parserfondo = new ObjParser(mContext.getResources(), mTextureManager, R.raw.fondo);
		parserfondo.parse();
		mFondo = parserfondo.getParsedObject();
		mFondo.setMaterial(materialFondo);
		mFondo.addTexture(texturaFondoInfo);
		mFondo.setScale(0.5f);		
		mFondo.setRotation(0,180,0);
		mFondo.setPosition(0,0,0);
		mFondo.setDoubleSided(true);
		addChild(mFondo);	
		
		//COPOS --------------------------------
		
		SimpleMaterial materialCopo = new SimpleMaterial();
		// Template flake parked far outside the view; only its clones are animated.
		mCopo = new Plane(0.6f,0.6f,1,1,1);
		mCopo.setMaterial(materialCopo);
		Bitmap bitmapCopo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nieve3_multiple);
		tCopo = mTextureManager.addTexture(bitmapCopo);
		mCopo.addTexture(tCopo);
		mCopo.setPosition(10000,10000,0);		
		addChild(mCopo);

		
		// Two parents for the same flakes: one in front and one at the side turned -90 degrees.
		// Each clone is added to both, so the positions written in fisicaWallpaper are drawn under
		// each parent.
		mCoposBase = new BaseObject3D();
		mCoposBase.setPosition(2.0f,7.5f,13.0f);
		mCoposBase.setRotation(0,0,0);
		mCoposBase.setScale(1); 
		addChild(mCoposBase);
		
		mCoposBaseClon = new BaseObject3D();
		mCoposBaseClon.setPosition(-13.5f,5.0f,-2.0f);
		mCoposBaseClon.setRotation(0,-90,0);
		mCoposBaseClon.setScale(1); 
		addChild(mCoposBaseClon);
		
		//Tejado
		
		SimpleMaterial materialTejado = new SimpleMaterial();
		materialTejado.setUseColor(false);
		Bitmap bitmapTejado = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		texturaTejadoInfo = mTextureManager.addTexture(bitmapTejado);

		ObjParser parserTejado = new ObjParser(mContext.getResources(), mTextureManager, R.raw.tejado);
		parserTejado.parse();
		mTejado = parserTejado.getParsedObject();
		mTejado.setMaterial(materialTejado);
		mTejado.addTexture(texturaTejadoInfo);
		mTejado.setScale(0.5f);
		mTejado.setRotation(0,180,0);
		mTejado.setPosition(0,0,0);
		addChild(mTejado);
	
		
		mCopos = new BaseObject3D[MAXIMOCOPOS];
		c_x = new float[MAXIMOCOPOS];
		c_y = new float[MAXIMOCOPOS];
		c_z = new float[MAXIMOCOPOS];
		c_vy = new float[MAXIMOCOPOS];
		c_size = new float[MAXIMOCOPOS];
		
		for (int ind=0;ind<MAXIMOCOPOS;ind++){
			mCopos[ind] =  mCopo.clone();
			
			// Math.random() in [0,1) is scaled to a range as random*(max-min)+min: x in [-9,9), y
			// in [-6.5,6.5), z in [0,2). This is only the start layout; flakes that fall below
			// -6.5 respawn at the top with new values.
			float rX = (float)(Math.random()*(9-(-9)) + (-9));		//random entre -9 y 9
			float rY = (float)(Math.random()*(6.5f-(-6.5f)) + (-6.5f));
			float rZ = (float)(Math.random()*(2-(0)) + (0));		
			//posición aleatoria, con velocidad inicial mínima
			
			c_x[ind]=rX;
			c_y[ind]=rY;
			c_z[ind]=rZ;			
			c_vy[ind]=-0.05f;
			c_size[ind]=1f;
			
			mCopos[ind].setPosition(rX,rY,rZ);	
			
			// Rotating each clone by ind*23 degrees varies the look of identical flakes. With
			// depth writes off and the additive GL_SRC_ALPHA/GL_ONE blend, overlapping flakes
			// brighten rather than hide each other.
			mCopos[ind].setRotation(0f,0f,ind*23);
			mCopos[ind].setDepthMaskEnabled(false);
			mCopos[ind].setBlendingEnabled(true);
			mCopos[ind].setBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
			
			mCoposBase.addChild(mCopos[ind]);
			mCoposBaseClon.addChild(mCopos[ind]);
		}
		
		
		//ELEMENTOS 3D
		int numElementos = idDraw.length;
		// One mesh and one texture slot per idDraw entry, 48 here; idRaw must have at least as
		// many entries.
		elemento = new BaseObject3D[numElementos];
		tElemento = new TextureInfo[numElementos];
		SimpleMaterial [] mElemento = new SimpleMaterial[numElementos];
		for (int ind=0;ind<numElementos;ind++){
			
			mElemento[ind] = new SimpleMaterial();
			mElemento[ind].setUseColor(false);
	
			if (idDraw[ind]>0){ //Textura normal
				Bitmap bitmapCojin = BitmapFactory.decodeResource(mContext.getResources(), idDraw[ind]);
				tElemento[ind] = mTextureManager.addTexture(bitmapCojin);				
			}
		
			ObjParser elementoParser = new ObjParser(mContext.getResources(), mTextureManager, idRaw[ind]);
			elementoParser.parse();
			elemento[ind] = elementoParser.getParsedObject();
			elemento[ind].setMaterial(mElemento[ind]);
			if (idDraw[ind]>0){
				elemento[ind].addTexture(tElemento[ind]);
			}else{
					// Negative entry: reuse the texture already loaded for element -idDraw[ind]
					// instead of decoding another copy, which needs that index to be lower than
					// ind.
					elemento[ind].addTexture(tElemento[-idDraw[ind]]); //Texturas en neutro solo se cargan una vez
					tElemento[ind]=tElemento[-idDraw[ind]];

			}
			
			elemento[ind].setScale(0.5f);
			elemento[ind].setRotation(0,180,0);
			elemento[ind].setPosition(0,0,0);
			
			//cristales
			if (idRaw[ind]==R.raw.cristal1||idRaw[ind]==R.raw.cristal2||idRaw[ind]==R.raw.cristal3||idRaw[ind]==R.raw.cristaltri1||idRaw[ind]==R.raw.cristaltri2){
				elemento[ind].setTransparent(true);
				elemento[ind].setConstantBlend(0.5f,0.5f,0.5f,0.5f);
				elemento[ind].setBlendFunc(GLES20.GL_CONSTANT_ALPHA,GLES20.GL_ONE_MINUS_CONSTANT_ALPHA);
			}
			
			if (idRaw[ind]==R.raw.carta){
				elemento[ind].setTransparent(true);
				elemento[ind].setDoubleSided(true);
				elemento[ind].setBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
			}
			
			if (idRaw[ind]==R.raw.arbolnavidad){
				elemento[ind].setTransparent(true);
				elemento[ind].setDoubleSided(true);
				elemento[ind].setBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
			}
			
			// With depth testing off, these two meshes are drawn over other geometry regardless of
			// depth.
			if (idRaw[ind]==R.raw.adornochimenea||idRaw[ind]==R.raw.girlaidas){
				elemento[ind].setTransparent(true);
				elemento[ind].setDoubleSided(true);
				elemento[ind].setBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
				elemento[ind].setDepthTestEnabled(false);
			}
			
			if (idRaw[ind]==R.raw.muneco){
				elemento[ind].setTransparent(true);
				elemento[ind].setDoubleSided(true);
				elemento[ind].setBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
			}
			
			
			
			addChild(elemento[ind]); 
		}
		
		
		//Reloj 12h
		
		SimpleMaterial materialReloj = new SimpleMaterial();
		materialReloj.setUseColor(false);
		Bitmap bitmapReloj = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		relojInfo = mTextureManager.addTexture(bitmapReloj);

		ObjParser parserReloj = new ObjParser(mContext.getResources(), mTextureManager, R.raw.clock);
		parserReloj.parse();
		mReloj = parserReloj.getParsedObject();
		mReloj.setMaterial(materialReloj);
		mReloj.addTexture(relojInfo);
		mReloj.setScale(0.5f);
		mReloj.setRotation(0,180,0);
		mReloj.setPosition(0,0,0);
		addChild(mReloj);
		
		
		SimpleMaterial materialAguja = new SimpleMaterial();
		materialAguja.setUseColor(false);
		Bitmap bitmapAguja = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nada);
		agujaInfo = mTextureManager.addTexture(bitmapAguja);

		ObjParser parserAguja1 = new ObjParser(mContext.getResources(), mTextureManager, R.raw.aguja1);
		parserAguja1.parse();
		mAguja1 = parserAguja1.getParsedObject();
		mAguja1.setMaterial(materialAguja);
		mAguja1.addTexture(agujaInfo);
		// Both clock hands share one material, texture, scale and pivot point; onDrawFrame
		// overwrites their X rotation every frame, so the rotations set here last only until the
		// first frame.
		mAguja1.setScale(0.07f);
		mAguja1.setRotation(0,0,0);
		
		mAguja1.setPosition(9.5735f,6.2855f,-2.607f);
		mAguja1.setDoubleSided(true);
		addChild(mAguja1);
		
		ObjParser parserAguja2 = new ObjParser(mContext.getResources(), mTextureManager, R.raw.aguja2);
		parserAguja2.parse();
		mAguja2 = parserAguja2.getParsedObject();
		mAguja2.setMaterial(materialAguja);
		mAguja2.addTexture(agujaInfo);
		mAguja2.setScale(0.07f);
		mAguja2.setRotation(90,0,0);
		
		mAguja2.setPosition(9.5735f,6.2855f,-2.607f);
		mAguja2.setDoubleSided(true);
		addChild(mAguja2);
		
		//Llama vela--------------------------------------
		MaterialCustom1 custom1 = new MaterialCustom1();
		mLlamaVela1 = new Plane(0.9f,0.9f,1,1,1);
		mLlamaVela1.setMaterial(custom1);
		Bitmap bitmapLlamaVela = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.llama);
		mLlamaVela1.addTexture(mTextureManager.addTexture(bitmapLlamaVela));
		mLlamaVela1.setDoubleSided(true);
		mLlamaVela1.setPosition(-0.56500006f,2.628f,-0.445f);
		mLlamaVela1.setRotation(0,0,0);
		mLlamaVela1.setDepthMaskEnabled(false);
		mLlamaVela1.setBlendingEnabled(true);
		mLlamaVela1.setBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);	

		addChild(mLlamaVela1);
		
		// The second candle flame is a clone of the first placed at another point; onDrawFrame
		// turns both toward the camera and varies their scale.
		mLlamaVela2 = mLlamaVela1.clone();
		mLlamaVela2.setDoubleSided(true);
		mLlamaVela2.setPosition(0.14199996f,2.503f,-0.383f);
		mLlamaVela2.setRotation(0,0,0);
		addChild(mLlamaVela2);

		// Reused each frame as the look-at target of the candle flames.
		miraVelas = new Number3D();
		
		
		//Plane Llama--------------------------------------
		MaterialCustom1 custom = new MaterialCustom1();
		// Template for fire particles, parked out of view; its 35 clones live under mLlamaBase.
		mLlama = new Plane(0.8f,1.6f,1,1,1);
		mLlama.setMaterial(custom);
		Bitmap bitmapLlama = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.texturallama);
		mLlama.addTexture(mTextureManager.addTexture(bitmapLlama));
		mLlama.setPosition(10000,10000,0);		
		addChild(mLlama);
		
		
		mLlamaBase = new BaseObject3D();
		// Parent placed at the fireplace, turned 90 degrees and stretched 1.5 wide, so particle
		// coordinates in fisicaWallpaper are local to the fire.
		mLlamaBase.setPosition(11.6f,2.6f,-0.5f);
		mLlamaBase.setRotation(0,90,0);  
		mLlamaBase.setScaleX(1.5f);
		mLlamaBase.setScaleY(1.2f);
		mLlamaBase.setScaleZ(1.2f);
		addChild(mLlamaBase);
		
		
		//Plane Llama Fuego--------------------------------------
		MaterialCustom1 custom2 = new MaterialCustom1();
		mFuego = new Plane(2.6f,1.3f,1,1,1);
		mFuego.setMaterial(custom2);
		Bitmap bitmapFuego = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondofuego);
		mFuego.addTexture(mTextureManager.addTexture(bitmapFuego));
		mFuego.setPosition(0,-0.85f,0.3f);
		mFuego.setDepthMaskEnabled(false);
		mFuego.setBlendingEnabled(true);
		mFuego.setBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mLlamaBase.addChild(mFuego);
		
		//Plane llamitas--------------------------------------
		mLlamas = new BaseObject3D[MAXIMOLLAMAS];
		l_x = new float[MAXIMOLLAMAS];
		l_y = new float[MAXIMOLLAMAS];
		l_z = new float[MAXIMOLLAMAS];
		l_vx = new float[MAXIMOLLAMAS];
		l_vy = new float[MAXIMOLLAMAS];
		l_giro = new float[MAXIMOLLAMAS];
		l_vgiro = new float[MAXIMOLLAMAS];
		l_size = new float[MAXIMOLLAMAS];
		l_tiempo = new int[MAXIMOLLAMAS];
		l_contador = new int[MAXIMOLLAMAS];
		l_activa = new boolean[MAXIMOLLAMAS];
		
		// Every flame slot starts inactive and hidden; fisicaWallpaper activates the slots and
		// sets their motion.
		for (int ind=0;ind<MAXIMOLLAMAS;ind++){

			mLlamas[ind] =  mLlama.clone();
			
			float rX = (float)(Math.random()*(1-(-1)) + (-1));		
			float rY = (float)(Math.random()*(1-(-1)) + (-1));
			float rZ = 0;
			
			l_x[ind]=rX;
			l_y[ind]=rY;
			l_z[ind]=rZ;			
			l_activa[ind]=false;
			
			mLlamas[ind].setPosition(l_x[ind],l_y[ind],l_z[ind]);				

			mLlamas[ind].setRotation(0f,0f,0);
			mLlamas[ind].setVisible(false);	
			mLlamas[ind].setDepthMaskEnabled(false);
			mLlamas[ind].setBlendingEnabled(true);
			mLlamas[ind].setBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			mLlamaBase.addChild(mLlamas[ind]);
			
		}
		
		
		//LUCES DE EFECTO LUCES DE NAVIDAD--------------------------------------
		SimpleMaterial material1 = new SimpleMaterial();
		// Three star templates parked out of view; their clones become the tree lights, the
		// garland lights and the top star.
		mLuz1 = new Plane(1.3f,1.3f,1,1,1);
		mLuz1.setMaterial(material1);
		Bitmap bitmapLuz1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star1);
		tLuz1 = mTextureManager.addTexture(bitmapLuz1);
		mLuz1.addTexture(tLuz1);
		mLuz1.setPosition(10000,10000,0);	
		
		addChild(mLuz1);

		SimpleMaterial material2 = new SimpleMaterial();
		mLuz2 = new Plane(1.3f,1.3f,1,1,1);
		mLuz2.setMaterial(material2);
		Bitmap bitmapLuz2 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star2);
		tLuz2 = mTextureManager.addTexture(bitmapLuz2);
		mLuz2.addTexture(tLuz2);
		mLuz2.setPosition(10000,10000,0);		
		addChild(mLuz2);

		SimpleMaterial material3 = new SimpleMaterial();
		mLuz3 = new Plane(1.3f,1.3f,1,1,1);
		mLuz3.setMaterial(material3);
		Bitmap bitmapLuz3 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.star3);
		tLuz3 = mTextureManager.addTexture(bitmapLuz3);
		mLuz3.addTexture(tLuz3);
		mLuz3.setPosition(10000,10000,0);		
		addChild(mLuz3);

		mLucesBase = new BaseObject3D();
		mLucesBase.setPosition(1.8f,1.5f,6.5f);
		mLucesBase.setRotation(0,5,0);  
		mLucesBase.setScaleX(1.0f);
		mLucesBase.setScaleY(1.0f);
		mLucesBase.setScaleZ(1.0f);
		addChild(mLucesBase);
		
		
		
		mLuces = new BaseObject3D[MAXIMOLUCES];
		for (int ind=0;ind<MAXIMOLUCES;ind++){
			
			// ind%3 cycles through the templates, so lights 0, 3, 6 use star1, lights 1, 4, 7 use
			// star2 and the rest star3.
			int grupo = ind%3;
			if (grupo==0) mLuces[ind] = mLuz1.clone();
			else if (grupo==1) mLuces[ind] = mLuz2.clone();
			else mLuces[ind] = mLuz3.clone();
			
			float rX = (float)(Math.random()*(1f-(-1f)) + (-1f));
			float rY = (float)(Math.random()*(8.5f-(0f)) + (0f));
			
			// Forma de cono: el ancho disminuye con la altura
			float rPX = (rX*(9.3f-rY)*(0.46f));
			
			// The cone narrows with height as x = rX*(9.3-y)*0.46. Example: rX = 1 gives 4.278 at
			// y = 0 but only 0.368 at y = 8.5. Setting z to |x|*0.3 moves the outer lights
			// forward.
			float rZ = Math.abs(rPX)*0.3f;
			mLuces[ind].setPosition(rPX,rY,rZ);	
			
			mLuces[ind].setRotation(0,0,0);
			mLuces[ind].setDepthMaskEnabled(false);
			mLuces[ind].setBlendingEnabled(true);
			mLuces[ind].setConstantBlend(1f,1f,1f,1f);	
			// GL_CONSTANT_ALPHA/GL_ONE adds the light scaled by the constant alpha, so the
			// brightness fisicaWallpaper writes with setConstantBlend each step fades the light in
			// and out.
			mLuces[ind].setBlendFunc(GLES20.GL_CONSTANT_ALPHA,GLES20.GL_ONE);			
			mLucesBase.addChild(mLuces[ind]);
		}

		mLucesAdornoBase = new BaseObject3D();
		mLucesAdornoBase.setPosition(10.713f,4.7325f,-0.4925f);
		mLucesAdornoBase.setRotation(0,90,0);  
		mLucesAdornoBase.setScaleX(1.0f);
		mLucesAdornoBase.setScaleY(1.0f);
		mLucesAdornoBase.setScaleZ(1.0f);
		addChild(mLucesAdornoBase);

		mLucesAdorno = new BaseObject3D[MAXIMOLUCESADORNO];
		
		for (int ind=0;ind<MAXIMOLUCESADORNO;ind++){
			
			int grupo = ind%3;
			if (grupo==0) mLucesAdorno[ind] = mLuz1.clone();
			else if (grupo==1) mLucesAdorno[ind] = mLuz2.clone();
			else mLucesAdorno[ind] = mLuz3.clone();
			
			// Garland lights spread over x in [-4.5,4.5) and y in [-0.2,1.4), at a fixed depth of
			// -1.2 under their parent.
			float rX = (float)(Math.random()*(4.5f-(-4.5f)) + (-4.5f));
			float rY = (float)(Math.random()*(1.4f-(-0.2f)) + (-0.2f));

			mLucesAdorno[ind].setPosition(rX,rY,-1.2f);	
			
			mLucesAdorno[ind].setRotation(0,0,0);
			mLucesAdorno[ind].setScale(0.7f);
			mLucesAdorno[ind].setDepthMaskEnabled(false);
			mLucesAdorno[ind].setBlendingEnabled(true);
			mLucesAdorno[ind].setConstantBlend(1f,1f,1f,1f);	
			mLucesAdorno[ind].setBlendFunc(GLES20.GL_CONSTANT_ALPHA,GLES20.GL_ONE);			
			mLucesAdornoBase.addChild(mLucesAdorno[ind]);
		}
		
		//Estrella
		
		mLucesEstrellaBase = new BaseObject3D();
		mLucesEstrellaBase.setPosition(2,11.348f,6.05f);
		mLucesEstrellaBase.setRotation(0,0,0);  
		mLucesEstrellaBase.setScaleX(1.0f);
		mLucesEstrellaBase.setScaleY(1.0f);
		mLucesEstrellaBase.setScaleZ(1.0f);
		addChild(mLucesEstrellaBase);

		mLucesEstrella = new BaseObject3D[MAXIMOLUCESESTRELLA];
		
		for (int ind=0;ind<MAXIMOLUCESESTRELLA;ind++){
			
			// A single light scaled by 2 forms the star, since MAXIMOLUCESESTRELLA is 1.
			mLucesEstrella[ind] = mLuz1.clone();
	
			mLucesEstrella[ind].setPosition(0,0,0);	
			
			mLucesEstrella[ind].setRotation(0,0,0);
			mLucesEstrella[ind].setScale(2.0f);
			mLucesEstrella[ind].setDepthMaskEnabled(false);
			mLucesEstrella[ind].setBlendingEnabled(true);
			mLucesEstrella[ind].setConstantBlend(1f,1f,1f,1f);	
			mLucesEstrella[ind].setBlendFunc(GLES20.GL_CONSTANT_ALPHA,GLES20.GL_ONE);			
			mLucesEstrellaBase.addChild(mLucesEstrella[ind]);
		}
		
		
		
		// Loads the three stored photo paths into Settings so the retry checks in fisicaWallpaper
		// compare against them.
		leerPathFoto();
		leerPathFoto2();
		leerPathFoto3();
		
		lastTime = System.currentTimeMillis();
		
	}
	

	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);

	}

	@Override
	public void onSurfaceDestroyed() {
		super.onSurfaceDestroyed();
	}
	

	//------------------------------------
	// Musica

	
	void musicaWallpaper(){
		
		// Works as a toggle: a running track is stopped; otherwise the preferred track starts once
		// without looping.
		if (musicplaying==true){
			stopMusic();
		} else{
			if (tipoMusic.equals("2")) playMusic(1,false,155);				
			else if (tipoMusic.equals("3")) playMusic(2,false,155);	

		}
		
    }

	
	@Override
	public void onTouchEvent(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
	

		// Taps count only inside the inner 90% of the viewport; on a 1080 pixel wide view, taps
		// within 54 pixels of either side are ignored.
		float marcoIzq = 0.05f*getViewportWidth();
		float marcoDer = 0.95f*getViewportWidth();
		float marcoUp = 0.05f*getViewportHeight();
		float marcoDown = 0.95f*getViewportHeight();
		
		int action = event.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN://PRESS
			


			// Reset on each press; moves add their x and y distance, and a release inside the
			// margins with under 15 pixels of travel counts as a tap. Example: moves of 4 and 6
			// pixels total 10, so the release toggles music.
			activarMusica=0;
			
			contadorOrdenCambioCamara=0;
			
			
			break;
			
		case MotionEvent.ACTION_MOVE://DRAG



			// activarMusica is an int, so the compound assignment truncates the float sum back to
			// int on each move.
			activarMusica+=Math.abs(x-lastX)+Math.abs(y-lastY);
			
			// The plus or minus 200 check runs before this move is added, so a request fires on
			// the move after the total crosses the limit. Example: moves of +120 and +100 reach
			// 220, and the third move sets ordenCambioCamara to 1 and restarts the count.
			if (contadorOrdenCambioCamara>200){
				contadorOrdenCambioCamara=0;
				ordenCambioCamara = 1;
			}
			if (contadorOrdenCambioCamara<-200){
				contadorOrdenCambioCamara=0;
				ordenCambioCamara = -1;
			}
			
			contadorOrdenCambioCamara+=(x-lastX);
			
			
			
			break;
			
		case MotionEvent.ACTION_UP: //RELEASE
			
			if (activarMusica<15&&x>marcoIzq&&x<marcoDer&&y>marcoUp&&y<marcoDown){
				musicaWallpaper();
			}
			break;
		}
		
		// Actualizamos la ultima posicion
		lastX=x;
		lastY=y;
		

		// The scale detector sees every event after the swipe logic; its callbacks zero the drag
		// total so a pinch does not also switch cameras.
		mScaleDetector.onTouchEvent( event );
        
	}
	
	
	@Override
    public boolean onScale(ScaleGestureDetector detector) {
		
		contadorOrdenCambioCamara=0;
		float dt = detector.getCurrentSpan();
		float movimiento = dt-distanciaScale;		
		// Spreading the fingers lowers zoom by 0.005 per pixel of span growth, narrowing the field
		// of view. Example: a 40 pixel spread from 1.0 gives 0.8; results are clamped to [0.5, 1].
		zoom = zoom-(movimiento*0.005f);
		if (zoom>1f)zoom=1f;		
		if (zoom<0.5f) zoom=0.5f;
		
		distanciaScale=dt;
	    Log.w("SCALE", "SCALE DETECTOR: DT=" + dt + "   ZOOM=" + zoom);   
		return true;
	}
	
	@Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
		
		contadorOrdenCambioCamara=0;
		// Starting from the current span means the first onScale applies only movement made after
		// the gesture began.
		distanciaScale = detector.getCurrentSpan();
	  
      return true;
    }
	
	@Override
    public void onScaleEnd(ScaleGestureDetector detector) {
		
		   contadorOrdenCambioCamara=0;
      
    }

	
	/**
	 * Per-flame state indexed like mLlamas: position, speed, spin, size, remaining life
	 * (l_tiempo), growth countdown (l_contador) and whether the slot is in use.
	 */
	float[] l_x, l_y,l_z, l_vx, l_vy,l_giro,l_vgiro,l_size;
	int[] l_contador,l_tiempo;
	boolean[] l_activa;
	
	/**
	 * Per-flake position, fall speed and size, indexed like mCopos.
	 */
	float [] c_x, c_y, c_z, c_vy, c_size;
	
	 /**
	  * One fixed 20 ms simulation step, called as many times per frame as onDrawFrame owes. It
	  * smooths the tilt, moves the camera, then updates the flames, the three light groups and the
	  * snow, and finally polls for changed photo paths.
	  */
	 public void fisicaWallpaper() {
	
		//FISICA ****************************************************
		

		contadorCiclos++;	
		
		// Exponential smoothing keeps 19/20 of the old value each step. Example: a raw value of 10
		// from 0 gives 0.5, then 0.975, and about 6.4 after 20 steps.
		cieloXAce2= (cieloXAce2*19+cieloXAce*1)/20;
		cieloYAce2= (cieloYAce2*19+cieloYAce*1)/20;
		
		giroGalaxia-=speedF*0.03f;
		if (giroGalaxia<-3600) giroGalaxia+=3600;
		
	 	
		int orden = 99;
			// A value that is not an integer is logged and leaves orden at 99, so swiping stays
			// active.
			try{
				orden = Integer.parseInt(tipoCamaraGlobal);
			} catch (Exception ex){
		    	   Log.e("tag", ex.getMessage());					    	   
    		}
			 		
		// A pinned preset is copied straight into the eye and target on every step and swipe
		// requests are discarded, so there is no transition while pinned.
		if (orden!=99){
			contadorOrdenCambioCamara = 0;
			ordenCambioCamara=0;
			camaraPos.x = camaraX[orden];
			camaraPos.y=camaraY[orden];
			camaraPos.z=camaraZ[orden];
			camaraGPos.x = camaraGX[orden];
			camaraGPos.y=camaraGY[orden];
			camaraGPos.z=camaraGZ[orden];
			
		}else{ // movimiento de cambio de camara
		
			// Eases the camera: during the first 7.75% of progress speed climbs by 1 per step up
			// to 30, after 90.75% it drops by 1 to a floor of 3, and progress grows by speed/6000,
			// which is 0.005 per step at full speed. lerp returns new vectors, so camaraPos and
			// camaraGPos are replaced, and requests made during a transition are dropped.
			if (camaraPos.distanceTo(camaraDes)>0.01f){
				if (camaraAvance<1){
					if (camaraAvance<0.0775f){
						if (camaraVelocidad<30) camaraVelocidad+=1;
					}else if (camaraAvance>0.9075f){
						if (camaraVelocidad>3) camaraVelocidad-=1;
					}
					camaraAvance+=camaraVelocidad/6000f;
				}else camaraAvance = 1;
				
				camaraPos = Number3D.lerp(camaraOri, camaraDes, camaraAvance);
				camaraGPos = Number3D.lerp(camaraGOri, camaraGDes, camaraAvance);
	
				contadorOrdenCambioCamara = 0;
				ordenCambioCamara=0;
			}else {
				// Within 0.01 of the target the camera snaps onto it, and only then is a pending
				// switch request honoured.
				camaraPos.x=camaraDes.x; camaraPos.y=camaraDes.y; camaraPos.z=camaraDes.z;
				camaraGPos.x=camaraGDes.x; camaraGPos.y=camaraGDes.y; camaraGPos.z=camaraGDes.z;
	
				// The index wraps at both ends, zoom resets to 1, the current pose becomes the
				// origin and the chosen preset the destination, and progress restarts at 0;
				// camaraVelocidad keeps the value it ended with.
				if (ordenCambioCamara!=0){
					if (ordenCambioCamara>0){
						camaraIndice++;
						if (camaraIndice>=camaraX.length) camaraIndice=0;
						zoom=1;
					}else{
						camaraIndice--;
						if (camaraIndice<0) camaraIndice=camaraX.length-1;
						zoom=1;
					}
						
					ordenCambioCamara = 0;
					camaraOri.x=camaraPos.x; camaraOri.y=camaraPos.y; camaraOri.z=camaraPos.z;
					camaraDes.x=camaraX[camaraIndice]; camaraDes.y=camaraY[camaraIndice]; camaraDes.z=camaraZ[camaraIndice];
					
					camaraGOri.x=camaraGPos.x; camaraGOri.y=camaraGPos.y; camaraGOri.z=camaraGPos.z;
					camaraGDes.x=camaraGX[camaraIndice]; camaraGDes.y=camaraGY[camaraIndice]; camaraGDes.z=camaraGZ[camaraIndice];
					
					
	
					camaraAvance=0;
				}
			}
		}
		
		  
			//LLAMAS-------------------------------------------------
			if (mLlamaBase.isVisible()){
				contadorCreacionLlama++;
				if (contadorCreacionLlama%10==0){
					for (int ind=0;ind<MAXIMOLLAMAS;ind++){
						if (l_activa[ind]==true) continue;
						else{
							l_activa[ind]=true;
											
							l_x[ind]=(float)(Math.random()*(0.9f-(-0.9f)) + (-0.9f));
							l_y[ind]=-0.7f;
							l_z[ind]=0.15f-ind*0.01f;											
							l_vx[ind]=(float)(Math.random()*(0.0015f-(-0.0015f)) + (-0.0015f))*0.6f;
							l_vy[ind]=0;										
							l_giro[ind]=(float)(Math.random()*(30f-(-30f)) + (-30f));
							l_vgiro[ind]=0;
							l_tiempo[ind]=(int)(Math.random()*(100-80) + 80);
							l_contador[ind]=40;
							l_size[ind]=(float)(Math.random()*(0.2f-0.1f) + 0.1f);
												
							
							break;
						}
					}
					
					for (int ind=0;ind<MAXIMOLLAMAS;ind++){
						if (l_activa[ind]==true) continue;
						else{
							l_activa[ind]=true;
											
							l_x[ind]=(float)(Math.random()*(0.7f-(-0.7f)) + (-0.7f));
							l_y[ind]=-0.6f;
							l_z[ind]=0.15f-ind*0.01f;					
							
							l_vx[ind]=(float)(Math.random()*(0.003f-(-0.003f)) + (-0.003f))*0.6f;
							l_vy[ind]=(float)(Math.random()*(0.018f-0.009f) + (0.009f))*0.6f;										
							l_giro[ind]=(float)(Math.random()*(30f-(-30f)) + (-30f));
							l_vgiro[ind]=0;
							l_tiempo[ind]=(int)(Math.random()*(150-70) + 70);
							l_contador[ind]=40;
							l_size[ind]=(float)(Math.random()*(0.7f-0.3f) + 0.3f);
												
							
							break;
						}
					}
					
				}
				
				for (int ind=0;ind<MAXIMOLLAMAS;ind++){				
					
					if (l_activa[ind]==false){
						mLlamas[ind].setVisible(false);
					}else{
						mLlamas[ind].setVisible(true);
					
						// The scale set here is the size before this step's update, so the drawn
						// size lags one step. Size grows 0.02 per step while l_contador is
						// positive (the first 40 steps), shrinks 0.5% each step and a further 3%
						// once fewer than 30 steps of life remain; at zero life the slot is freed.
						mLlamas[ind].setScale(l_size[ind]);
						l_tiempo[ind]--;
						l_contador[ind]--;
						l_x[ind]+=l_vx[ind];
						l_y[ind]+=l_vy[ind];
						l_giro[ind]+=l_vgiro[ind];
						l_size[ind]*=0.995f;
						
						if (l_contador[ind]>0) l_size[ind]+=0.02f;
						
						if (l_tiempo[ind]<30) l_size[ind]*=0.97f;
						
						if (l_tiempo[ind]<1) l_activa[ind]=false;
					}
				
					// Inactive flames are repositioned as well, but stay hidden.
					mLlamas[ind].setPosition(l_x[ind],l_y[ind],l_z[ind]);
					mLlamas[ind].setRotation(0,0,l_giro[ind]);
					
				}
			}	
	
			
			//LUCES-----------------------------------------
			if (mLucesBase.isVisible()){
				// Only the last character of "tipoluces" counts: "2", "3" and "4" pick effects 2
				// to 4, anything else effect 1.
				int tipoEfecto = 1;
				if (tipoLuces.endsWith("1")==false){
					if (tipoLuces.endsWith("2")==true) tipoEfecto = 2;
					else if (tipoLuces.endsWith("3")==true) tipoEfecto = 3;
					else if (tipoLuces.endsWith("4")==true) tipoEfecto = 4;
				}
				
				for (int ind=0;ind<MAXIMOLUCES;ind++){
									
					// Each light turns 0.25 degrees per step, a full turn every 1440 steps, offset
					// by 10 steps per index.
					float angulo = ((contadorCiclos+ind*10)%1440)*0.25f;	
					
					float brillo = 0;
					
					// Effects 1 and 2 are triangle waves 0 to 1 to 0 over 100 or 400 steps,
					// shifted by index; for effect 1, parpadeo 75 folds to 25 and gives brillo
					// 0.5. Effect 3 shifts by height (y*30) over 200 steps and thresholds at 0.5
					// to full on or off, so bands run up the tree; effect 4 shifts by x*60 over
					// 400 steps so the glow sweeps sideways.
					if (tipoEfecto==1){				
						long parpadeo = (contadorCiclos+ind*2)%100; 
						if (parpadeo>50) parpadeo = 100-parpadeo;	
						brillo = ((float)parpadeo)/50f;
					}else if (tipoEfecto==2){	
						long parpadeo = (contadorCiclos+ind*5)%400; 
						if (parpadeo>200) parpadeo = 400-parpadeo;	
						brillo = ((float)parpadeo)/200f;
					}else if (tipoEfecto==3){						
						long parpadeo = (contadorCiclos+(int)(mLuces[ind].getY()*30))%200; 
						if (parpadeo>100) parpadeo = 200-parpadeo;	
						// parpadeo is a long, so the 0-or-1 result is stored back into it before
						// it becomes brillo.
						parpadeo = ((float)parpadeo)/100f<0.5f?0:1;
						brillo = ((float)parpadeo);
					}else if (tipoEfecto==4){
						int rX = (int)(mLuces[ind].getX()*60);
						long parpadeo = (contadorCiclos+rX)%400; 
						
						if (parpadeo>200) parpadeo = 400-parpadeo;	
						brillo = ((float)parpadeo)/200f;
						
					}
									
					mLuces[ind].setConstantBlend(brillo,brillo,brillo,brillo);
					mLuces[ind].setRotZ(angulo);
					
			
				}
				
				
			}
			
	
			//LUCES ADORNO-----------------------------------------
			
			if (mLucesAdornoBase.isVisible()){
				int tipoEfecto = 1;
				if (tipoLuces.endsWith("1")==false){
					if (tipoLuces.endsWith("2")==true) tipoEfecto = 2;
					else if (tipoLuces.endsWith("3")==true) tipoEfecto = 3;
					else if (tipoLuces.endsWith("4")==true) tipoEfecto = 4;
				}		
							
				for (int ind=0;ind<MAXIMOLUCESADORNO;ind++){
									
					float angulo = ((contadorCiclos+ind*10)%1440)*0.25f;	
					
					float brillo = 0;
					
					if (tipoEfecto==1){				
						long parpadeo = (contadorCiclos+ind*2)%100; 
						if (parpadeo>50) parpadeo = 100-parpadeo;	
						brillo = ((float)parpadeo)/50f;
					}else if (tipoEfecto==2){	
						long parpadeo = (contadorCiclos+ind*5)%400; 
						if (parpadeo>200) parpadeo = 400-parpadeo;	
						brillo = ((float)parpadeo)/200f;
					}else if (tipoEfecto==3){						
						long parpadeo = (contadorCiclos+(int)(mLucesAdorno[ind].getY()*30))%200; 
						if (parpadeo>100) parpadeo = 200-parpadeo;	
						parpadeo = ((float)parpadeo)/100f<0.5f?0:1;
						brillo = ((float)parpadeo);
					}else if (tipoEfecto==4){
						
						int rX = (int)(mLucesAdorno[ind].getX()*60);
						long parpadeo = (contadorCiclos+rX)%400; 
						
						if (parpadeo>200) parpadeo = 400-parpadeo;	
						brillo = ((float)parpadeo)/200f;
						
					}
									
					mLucesAdorno[ind].setConstantBlend(brillo,brillo,brillo,brillo);
					mLucesAdorno[ind].setRotZ(angulo);			
					
			
				}
				
				
			}
			
			
			//ESTRELLA DE LUZ-----------------------------------------
			if (mLucesEstrellaBase.isVisible()){
				
				for (int ind=0;ind<MAXIMOLUCESESTRELLA;ind++){	
					
					float angulo = ((contadorCiclos+ind*30)%1440)*0.25f;	
					float brillo = 0;
						long parpadeo = (contadorCiclos+ind*4)%100; 
						if (parpadeo>50) parpadeo = 100-parpadeo;							
					
						
					// Brightness stays between 0.1 and about 0.69 (50/85 + 0.1), so the star never
					// goes fully dark.
					brillo = ((float)parpadeo)/85f+0.1f;
					mLucesEstrella[ind].setConstantBlend(brillo,brillo,brillo,brillo);
					mLucesEstrella[ind].setRotZ(angulo);			
					
			
				}
				
				
			}			
	
			
			// COPOS--------------------------------------------
			if (mCoposBase.isVisible()){
				
				// Wind is a sum of three sines at different frequencies, an irregular gust of at
				// most 0.07 per step after the 0.2 factor; the modulo keeps the float argument
				// from growing without bound.
				long tiempoC = contadorCiclos%100000;
				float viento = (float)Math.sin(tiempoC*0.02f*1.3f)*0.1f-(float)Math.sin(tiempoC*0.02f*0.7f)*0.1f+(float)Math.sin(tiempoC*0.02f*1.0f)*0.15f;
				viento*=0.2f;
				
				for (int i=0;i<maximoCopos;i++){
					
					c_y[i] += c_vy[i];
					// Larger flakes drift farther in the wind. x wraps by 20 at plus or minus 10;
					// a flake below -6.5 restarts at the top with fresh x and z, a fall speed of
					// 0.03 to 0.06 per step and size 0.6 to 1.0. Only the first maximoCopos flakes
					// move; the rest were hidden by actualizarPreferencias.
					c_x[i] += viento*c_size[i];
					if (c_x[i]<-10) c_x[i]+=20;
					if (c_x[i]>10) c_x[i]-=20;
					
					if (c_y[i]<-6.5f){
						
						float rX = (float)(Math.random()*(9-(-9)) + (-9));		//random entre -9 y 9
						float rZ = (float)(Math.random()*(2-(0)) + (0));		
						
						c_x[i]=rX;
						c_y[i]=6.5f;
						c_z[i]=rZ;			
						c_vy[i]=-0.03f-(float)(Math.random()*0.03);
						c_size[i]= (float)(Math.random()*0.4)+0.6f;
						
					}
					
					mCopos[i].setPosition(c_x[i],c_y[i],c_z[i]);			
					mCopos[i].setScale(c_size[i]);
				}
				
			}
			
			
			// ----------- TEXTURAS DE FOTOS---------- TEXTURAS DE FOTOS---------- TEXTURAS DE FOTOS----------
            if ((contadorCiclos)%100==0) {
            	// Every 100 steps (2 seconds), at offsets 0, 10 and 20 so no two reloads share a
            	// step, a photo is reloaded when its mode is "3", its path is longer than 5
            	// characters and it differs from the last path loaded. Decode and assign are
            	// paired because they share bitmapFoto.
            	if (Settings.filePathSeleccionFoto1.length()>5&&tipoFoto.equals("3")&&ultimoPathCargado.equals(Settings.filePathSeleccionFoto1)==false){
					   Log.w("PATHFOTO", "RENDERER, IF DE REINTENTO CARGA - ENTRAR!!!");
					   cargaFoto();
						asignaFoto();
					   Log.w("PATHFOTO", "RENDERER, IF DE REINTENTO CARGA - SALIR!!!");
				   }
			    
			}
            
            if ((contadorCiclos)%100==10) {
            	if (Settings.filePathSeleccionFoto2.length()>5&&tipoFoto2.equals("3")&&ultimoPathCargado2.equals(Settings.filePathSeleccionFoto2)==false){
					   Log.w("PATHFOTO", "RENDERER, IF DE REINTENTO CARGA - ENTRAR!!!");
					   cargaFoto2();
						asignaFoto2();
					   Log.w("PATHFOTO", "RENDERER, IF DE REINTENTO CARGA - SALIR!!!");
				   }
			    
			}
            
            
            if ((contadorCiclos)%100==20) {
            	if (Settings.filePathSeleccionFoto3.length()>5&&background.equals("3")&&ultimoPathCargado3.equals(Settings.filePathSeleccionFoto3)==false){
					   Log.w("PATHFOTO", "RENDERER, IF DE REINTENTO CARGA - ENTRAR!!!");
					   cargaFoto3();
						asignaFoto3();
					   Log.w("PATHFOTO", "RENDERER, IF DE REINTENTO CARGA - SALIR!!!");
				   }
			    
			}
			
	        
	
	 }

	
	@Override
	public void onDrawFrame(GL10 glUnused) {

		super.onDrawFrame(glUnused);
		
		// Fixed-step loop: elapsed time is capped at 100 ms, added to the debt and spent in 20 ms
		// steps while the debt is not negative. Example: debt 0 and a 45 ms frame run steps at 45,
		// 25 and 5, leaving -15, so the next 45 ms frame runs only two; after a stall at most 6
		// steps run.
		long currentTime = System.currentTimeMillis();
		long difTime=currentTime-lastTime;
		if(difTime>100) difTime=100;
		lastTime = currentTime;
		
		
		
		tiempoCiclosAEjecutar+=difTime;
		while (tiempoCiclosAEjecutar>=0){
			fisicaWallpaper();
			tiempoCiclosAEjecutar-=20;
		}
		
		
		
		
	
		if (accelerometer==false){ // si está desactivado el acelerometro, los tomamos a 0, no lo usamos.
			cieloXAce=0;
			cieloYAce=0;
			cieloXAce2=0;
			cieloYAce2=0;
		}
	
	

			// A copy is offset by the tilt so the offset never accumulates into camaraPos; one
			// unit of smoothed X tilt moves the eye 0.15 on both x and z, and one unit of Y moves
			// it 0.10 up.
			Number3D mcam = camaraPos.clone();


			mcam.x+=cieloXAce2*0.15f;
			mcam.z+=cieloXAce2*0.15f;

			mcam.y+=cieloYAce2*0.10f;
				
			mCamera.setPosition(mcam);
			
			
			
			
			// Each frame closes 20% of the gap to zoom and snaps once within 0.0005. The field of
			// view is 45 degrees times zoomFinal, widened by 1.4 in portrait; zoom 0.5 in portrait
			// gives 31.5 degrees.
			zoomFinal = zoom*0.2f+zoomFinal*0.8f;		
			
			if (Math.abs(zoom-zoomFinal)<0.0005f) zoomFinal = zoom;
			
			int x = getViewportWidth();
			int y = getViewportHeight();
			
			float fovH = 45*zoomFinal;
			if (y>x) fovH *=1.4f;
			
			mCamera.setFieldOfView(fovH);
			mCamera.setProjectionMatrix(x, y);

			mCamera.setLookAt(camaraGPos);

			// Each candle flame looks at a point offset from itself by the camera's horizontal
			// viewing direction, target minus eye on x and z, with y fixed at 0, so the flames
			// turn with the camera.
			miraVelas.x = mLlamaVela1.getX()+(camaraGPos.x-mcam.x);
			miraVelas.z = mLlamaVela1.getZ()+(camaraGPos.z-mcam.z);
			miraVelas.y = 0;
			mLlamaVela1.setLookAt(miraVelas);

			miraVelas.x = mLlamaVela2.getX()+(camaraGPos.x-mcam.x);
			miraVelas.z = mLlamaVela2.getZ()+(camaraGPos.z-mcam.z);
			miraVelas.y = 0;
			mLlamaVela2.setLookAt(miraVelas);
			
			long tiempoC = contadorCiclos%100000;
			float angCHispa = tiempoC*0.02f;
			
		    // Flame width and height swing by 15% at different rates per flame, driven by the step
		    // counter so the two flicker out of phase.
		    mLlamaVela1.setScaleX(1+(float)Math.sin(angCHispa)*0.15f);
		    mLlamaVela1.setScaleY(1+(float)Math.cos(angCHispa*1.4f)*0.15f);

		    mLlamaVela2.setScaleX(1+(float)Math.sin(angCHispa*1.4)*0.15f);
		    mLlamaVela2.setScaleY(1+(float)Math.cos(angCHispa*0.9f)*0.15f);

		    
		    // Preferences are reapplied only when the Settings counter differs from the local
		    // copy, which starts at -1; all the texture swaps then run here on the render thread.
		    if (Settings.actualizarPreferencias!=actualizarPreferencias){
		    	actualizarPreferencias = Settings.actualizarPreferencias;
		    	actualizarPreferencias();
		    }
		    
		    // Local time through the Date getters; hours run 0 to 23.
		    Date horaActual = new Date();
		    horaDelDia = horaActual.getHours();
		    minutoDelDia = horaActual.getMinutes();
		    
 		
		    // Feed handling runs only in letter mode "3": the retry countdown, the hourly refresh
		    // and the repaint raised by the feed thread.
		    if (tipoCarta.equals("3")){
		    if (reintentoHoroscopo>0) {
		    	reintentoHoroscopo--;
		    	if (reintentoHoroscopo==0) actualizarHoroscopo=true;
		    }
		   
		    if (horaDelDia!=lastHoraDelDia){
		    	lastHoraDelDia=horaDelDia;
		    	actualizarHoroscopo=true;
		    }
		    
		    if (actualizarHoroscopo==true) {
			    actualizarHoroscopo = false;
			    Log.w("", "VAMOS A LEEER EL HOROSCOPO!");
			    leerHoroscopo();
		    }
		    
		    if (actualizaCarta==true){
		    	actualizaCarta=false;
		    	asignaCarta();
		    }
		    
		    }
		    
		    // Integer division gives 30 degrees per hour and 6 per minute; the hour hand moves
		    // once an hour, and 13:00 yields 390 degrees, the same angle as 1:00.
		    mAguja1.setRotX(horaDelDia*(360/12));
		    mAguja2.setRotX(minutoDelDia*(360/60));
	}
	
	
	
	
	
	
	
	
/* FIN DE ONDRAW ---------------------------------------------*/
	
	void actualizarPreferencias(){
		// The whole update sits in one try block: an exception, such as a non-numeric horoscope
		// preference at parseInt, is logged and every later step of this method is skipped.
		try{
		   accelerometer = preferences.getBoolean("accelerometer", true);
		   
		   tipoMusic = preferences.getString("music2", "1");
		   themeAux = preferences.getString("theme", "1");
		   background = preferences.getString("background", "1");
		   tipoCamaraGlobal = preferences.getString("tipocamara", "99");
		   tipoFoto = preferences.getString("photo", "2");
		   tipoFoto2 = preferences.getString("photo2", "2");
		   photo2place = preferences.getString("photo2place", "1");
		   
		   cristales = preferences.getString("cristales", "1");
		   chimenea = preferences.getString("chimenea", "0");
		   mesa = preferences.getString("mesa", "0");
		   pared = preferences.getString("pared", "1");
		   suelo = preferences.getString("suelo", "3");
		   sofa = preferences.getString("sofa", "0");
		   cojin = preferences.getString("cojin", "0");
		   
		   texto1 = preferences.getString("texto1", "Sign here");
		    
		   texto2 = preferences.getString("texto2", "");
		   texto3 = preferences.getString("texto3", "");
		   texto4 = preferences.getString("texto4", "");
		   fuente = preferences.getString("fuente", "1");
		   tipoCarta = preferences.getString("tipocarta", "4");
		    
   		   tipoLuces = preferences.getString("tipoluces", "1");
   		   colorLuces = preferences.getString("colorluces", "1");
   		   nieveCantidad = preferences.getString("nievecantidad", "3");
   		   nieveTipo = preferences.getString("nievetipo", "2");
   		   
   		   galletas = preferences.getBoolean("galletas", true);
   		   snowman = preferences.getBoolean("snowman", true);
   		   
   		   tipoHInt = Integer.parseInt(preferences.getString("livewallpaper_horoscopo", "2"));
	  
   		   //idioma
   		  idioma = Locale.getDefault().getLanguage();
   		  // The system language is the default; options "2" to "8" replace it with a fixed code,
   		  // "1" or any other value keeps it. leerHoroscopo uses it to choose the feed.
   		  String opcionIdioma = (preferences.getString("livewallpaper_idioma","1"));     
   		  if (opcionIdioma.compareToIgnoreCase("2")==0)	idioma = "en";
   		  else if (opcionIdioma.compareToIgnoreCase("3")==0)	idioma = "ru";
   		  else if (opcionIdioma.compareToIgnoreCase("4")==0)	idioma = "es";
   		  else if (opcionIdioma.compareToIgnoreCase("5")==0)	idioma = "de";
			 else if (opcionIdioma.compareToIgnoreCase("6")==0)	idioma = "fr";
			 else if (opcionIdioma.compareToIgnoreCase("7")==0)	idioma = "it";
			 else if (opcionIdioma.compareToIgnoreCase("8")==0)	idioma = "pt";
   		
   		  
        // Snow amount "1" hides both snow parents; "2" animates 75 flakes (a quarter of 300), "3"
        // 150 and any other value all 300. Flakes at or past maximoCopos are hidden, since
        // fisicaWallpaper no longer moves them.
        if (nieveCantidad.equals("1")){
        	mCoposBase.setVisible(false);
        	mCoposBaseClon.setVisible(false);
        } else {
        	mCoposBase.setVisible(true);
        	mCoposBaseClon.setVisible(true);
        	
	        	maximoCopos=MAXIMOCOPOS;
	        	if (nieveCantidad.equals("2")) maximoCopos = MAXIMOCOPOS*(1)/4;
	        	if (nieveCantidad.equals("3")) maximoCopos = MAXIMOCOPOS*(2)/4;
	        
				for (int ind=0;ind<MAXIMOCOPOS;ind++){
		
					mCopos[ind].setVisible(true);
					if (ind>=maximoCopos) mCopos[ind].setVisible(false);
				}
	        
			} 
        
        // Font "1" uses the asset typeface; other values pass null, which Paint takes as the
        // default typeface.
        if (fuente.equals("1")){
			MiColor.setTypeface(fuente1);
		}
		else{
			MiColor.setTypeface(null);
		}
   	
   		   
   		   
   		//escogemos el theme correcto	   
   		   
	   		if (themeAux.equals("1")) theme = 0;
			 else if (themeAux.equals("2")) theme = 1;
			 else if (themeAux.equals("3")) theme = 2;
			
			// Element 21 follows "sofa", 8 to 16 follow "cojin" and 35 to 36 follow "mesa"; 1
			// selects the second texture table.
			if (sofa.equals("0")){
				for (int i=0;i<1;i++) idOpcion[i+21] = 0;
			}else {
				for (int i=0;i<1;i++) idOpcion[i+21] = 1;
			}
				
			if (cojin.equals("0")){
				for (int i=0;i<9;i++) idOpcion[i+8] = 0;
			}else {
				for (int i=0;i<9;i++) idOpcion[i+8] = 1;
			}

			if (mesa.equals("0")){
				for (int i=0;i<2;i++) idOpcion[i+35] = 0;
			}else {
				for (int i=0;i<2;i++) idOpcion[i+35] = 1;
			}
				
	// Fondos para cada theme
			
		   int fondoInvierno1 [] = {R.drawable.fondo_winter_1,R.drawable.fondo_winter_1};
		   // Background, wall, roof, fireplace, table and floor textures are two-entry arrays
		   // indexed by theme.
		   int fondoInvierno2 [] = {R.drawable.fondo_winter_2,R.drawable.fondo_winter_2};

		   // Pared para cada theme
		   
		   int paredSinMarco [] = {R.drawable.habitacion_t3,R.drawable.habitacion_t4};
		   int paredConMarco [] = {R.drawable.habitacion_t3_2,R.drawable.habitacion_t4_2};

		   // Tejado para cada theme
		   
		   int texturasTejado [] = {R.drawable.tejado_t3,R.drawable.tejado_t4};
   		   
		   int texturasChimenea1 [] = {R.drawable.chimenea_t3,R.drawable.chimenea_t4};
		   int texturasChimenea2 [] = {R.drawable.chimenea_t3_2,R.drawable.chimenea_t4_2};
					
		   int texturasMesa1 [] = {R.drawable.mesa_t3,R.drawable.mesa_t4};
		   int texturasMesa2 [] = {R.drawable.mesa_t3,R.drawable.mesa_t4};
		   int texturasSuelo1 [] = {R.drawable.suelo_t3_4,R.drawable.suelo_t4_4};
		   int texturasSuelo2 [] = {R.drawable.suelo_t3_4,R.drawable.suelo_t4_4};
		   int texturasSuelo3 [] = {R.drawable.suelo_t3_4,R.drawable.suelo_t4_4};
		   int texturasSuelo4 [] = {R.drawable.suelo_t3_4,R.drawable.suelo_t4_4};
		   
		   //Texturas elementos 1 para cada theme
		   
		   int texturasElementos1 [] = {
					
					R.drawable.nada, //0
					R.drawable.nada,
					R.drawable.nada,
					R.drawable.nada,
					R.drawable.nada,
					R.drawable.nada,//5
					R.drawable.nada,
					R.drawable.nada,
					R.drawable.cojin11_t3,
					R.drawable.cojin12_t3,
					R.drawable.cojin13_t3, //10
					R.drawable.cojin14_t3,
					R.drawable.cojin15_t3,
					R.drawable.cojin16_t3,
					R.drawable.cojin17_t3,
					R.drawable.muneco2, //15
					R.drawable.cojin19_t3,
					R.drawable.plato_t3,
					R.drawable.galleta1_t3,
					R.drawable.galleta2_t3,
					R.drawable.galleta3_t3, //20
					R.drawable.sofa2_nuevo_t3,
					R.drawable.taza_leche_t3,
					R.drawable.girlaidas,
					R.drawable.adornochimenea,
					R.drawable.ventana1_t3, //25
					R.drawable.ventana2_t3,
					R.drawable.ventana3_t3,
					-25,
					-26,
					-27, //30
					R.drawable.fondofoto_navidad,
					-27,
					R.drawable.fondofoto2,
					R.drawable.estrella3d,
					R.drawable.nada, //35
					R.drawable.nada,
					R.drawable.vela1_t3,
					R.drawable.vela2_t3,
					R.drawable.nada,
					-27, //40
					-33,
					R.drawable.cristal,
					-42,
					-42,
					-42,
					-42,
					R.drawable.arbolnavidad,
					R.drawable.regalo1,
					R.drawable.regalo2,
					R.drawable.regalo3, //50
					R.drawable.regalo4,
					R.drawable.regalo5,
					R.drawable.nada,
					R.drawable.regalo7,
					R.drawable.regalo_mesa, //55
					R.drawable.cojin11_t4,
					R.drawable.cojin12_t4,
					R.drawable.cojin13_t4,
					R.drawable.cojin14_t4,
					R.drawable.cojin15_t4,  //60
					R.drawable.cojin16_t4,
					R.drawable.cojin17_t4,
					R.drawable.muneco,
					R.drawable.cojin19_t4,
					R.drawable.nada,//plato
					R.drawable.nada,//galletas
					R.drawable.nada,
					R.drawable.nada,
					R.drawable.sofa2_nuevo_t4,
					R.drawable.nada, //70
					R.drawable.girlaidas,
					R.drawable.adornochimenea,
					R.drawable.ventana1_t4,
					R.drawable.ventana2_t4,
					R.drawable.ventana3_t4, //75
					-25,
					-26,
					-27,
					R.drawable.fondofoto_navidad,
					-27, //80
					R.drawable.fondofoto2,
					R.drawable.estrella3d,
					R.drawable.taza1_t4,
					R.drawable.taza2_t4,
					R.drawable.nada, //85
					R.drawable.nada,
					R.drawable.nada,
					-27,
					-33,
					R.drawable.cristal, //90
					-42,
					-42,
					-42,
					-42,
					R.drawable.arbolnavidad
		   };
		   
		   //Texturas elementos 2 para cada theme
		   
		   int texturasElementos2 [] = {
					
					R.drawable.nada, //0
					R.drawable.nada,
					R.drawable.nada,
					R.drawable.nada,
					R.drawable.nada,
					R.drawable.nada,//5
					R.drawable.nada,
					R.drawable.nada,
					R.drawable.cojin11_t3_2,
					R.drawable.cojin12_t3_2,
					R.drawable.cojin13_t3_2, //10
					R.drawable.cojin14_t3_2,
					R.drawable.cojin15_t3_2,
					R.drawable.cojin16_t3_2,
					R.drawable.cojin17_t3_2,
					R.drawable.muneco2, //15
					R.drawable.cojin19_t3_2,
					R.drawable.plato_t3,
					R.drawable.galleta1_t3,
					R.drawable.galleta2_t3,
					R.drawable.galleta3_t3, //20
					R.drawable.sofa2_nuevo_t3_2,
					R.drawable.taza_leche_t3,
					R.drawable.girlaidas,
					R.drawable.adornochimenea,
					R.drawable.ventana1_t3, //25
					R.drawable.ventana2_t3,
					R.drawable.ventana3_t3,
					-25,
					-26,
					-27, //30
					R.drawable.fondofoto_navidad,
					-27,
					R.drawable.fondofoto2,
					R.drawable.estrella3d,
					R.drawable.nada, //35
					R.drawable.nada,
					R.drawable.vela1_t3,
					R.drawable.vela2_t3,
					R.drawable.nada,
					-27, //40
					-33,
					R.drawable.cristal,
					-42,
					-42,
					-42,
					-42,
					R.drawable.arbolnavidad,
					R.drawable.regalo1,
					R.drawable.regalo2,
					R.drawable.regalo3, //50
					R.drawable.regalo4,
					R.drawable.regalo5,
					R.drawable.nada,
					R.drawable.regalo7,
					R.drawable.regalo_mesa, //55
					R.drawable.cojin11_t4_2,
					R.drawable.cojin12_t4_2,
					R.drawable.cojin13_t4_2,
					R.drawable.cojin14_t4_2,
					R.drawable.cojin15_t4_2, //60
					R.drawable.cojin16_t4_2,
					R.drawable.cojin17_t4_2,
					R.drawable.muneco,
					R.drawable.cojin19_t4_2,
					R.drawable.nada,//plato
					R.drawable.nada,//galleta
					R.drawable.nada,
					R.drawable.nada,
					R.drawable.sofa2_nuevo_t4_2,
					R.drawable.nada, //70
					R.drawable.girlaidas,
					R.drawable.adornochimenea,
					R.drawable.ventana1_t4,
					R.drawable.ventana2_t4,
					R.drawable.ventana3_t4, //75
					-25,
					-26,
					-27,
					R.drawable.fondofoto_navidad,
					-27, //80
					R.drawable.fondofoto2,
					R.drawable.estrella3d,
					R.drawable.taza1_t4,
					R.drawable.taza2_t4,
					R.drawable.nada, //85
					R.drawable.nada,
					R.drawable.nada,
					-27,
					-33,
					R.drawable.cristal, //90
					-42,
					-42,
					-42,
					-42,
					R.drawable.arbolnavidad
		   };
		   
		   // The element texture tables hold one block of numElementos entries per theme, read at
		   // theme*numElementos+ind. Example: theme 1, element 8 reads entry 56, cojin11_t4, while
		   // theme 0 reads entry 8, cojin11_t3.
		   int numElementos = idDraw.length;
		   
	   		//Aplicamos a cada Objeto su textura correspondiente
	   		
	   		// 1. Cambio de pared
	   		
	   		mCasa.removeTexture(texturaCasaInfo);
	   		// Every swap follows the same order: detach from the mesh, free from the texture
	   		// manager, decode the new bitmap, register it and attach it; the first run removes the
	   		// placeholders from initScene.
	   		mTextureManager.removeTexture(texturaCasaInfo);
	   		Bitmap bitmapCasa;	
	   
	   		// Wall "0" uses the plain wall and shows element 23; any other value uses the framed
	   		// wall and hides it.
	   		if (pared.equals("0"))  {
	   			bitmapCasa = BitmapFactory.decodeResource(mContext.getResources(), paredSinMarco[theme]);
	   			elemento[23].setVisible(true);
	   		}
	   		else {
	   			bitmapCasa = BitmapFactory.decodeResource(mContext.getResources(), paredConMarco[theme]);
	   			elemento[23].setVisible(false);
	   		
	   		}
	   		

	   		texturaCasaInfo = mTextureManager.addTexture(bitmapCasa);
	   		mCasa.addTexture(texturaCasaInfo);
	   		
	   		
	   		// 2. Cambio de tejado
	   		
	   		mTejado.removeTexture(texturaTejadoInfo);
	   		mTextureManager.removeTexture(texturaTejadoInfo);
	   		Bitmap bitmapTejado = BitmapFactory.decodeResource(mContext.getResources(), texturasTejado[theme]);
	   		
	   		texturaTejadoInfo = mTextureManager.addTexture(bitmapTejado);
	   		mTejado.addTexture(texturaTejadoInfo);
	   		
	   		mChimenea.removeTexture(texturaChimeneaInfo);
	   		mTextureManager.removeTexture(texturaChimeneaInfo);
	   		
	   		Bitmap bitmapChimenea;	 
	   		
	   		if (chimenea.equals("0"))bitmapChimenea = BitmapFactory.decodeResource(mContext.getResources(), texturasChimenea1[theme]);
	   		else bitmapChimenea = BitmapFactory.decodeResource(mContext.getResources(), texturasChimenea2[theme]);
	   		
	   		texturaChimeneaInfo = mTextureManager.addTexture(bitmapChimenea);
	   		mChimenea.addTexture(texturaChimeneaInfo);
	   	
	   	
	   		mMesa.removeTexture(texturaMesaInfo);
	   		mTextureManager.removeTexture(texturaMesaInfo);
	   		
	   		Bitmap bitmapMesa;	 
	   		if (mesa.equals("0"))bitmapMesa = BitmapFactory.decodeResource(mContext.getResources(), texturasMesa1[theme]);
	   		else bitmapMesa = BitmapFactory.decodeResource(mContext.getResources(), texturasMesa2[theme]);
	   		
	   		texturaMesaInfo = mTextureManager.addTexture(bitmapMesa);
	   		mMesa.addTexture(texturaMesaInfo);
	   		
	   		mSuelo.removeTexture(texturaSueloInfo);
	   		mTextureManager.removeTexture(texturaSueloInfo);
	   		
	   		if (suelo.equals("0"))bitmapMesa = BitmapFactory.decodeResource(mContext.getResources(), texturasSuelo1[theme]);
			else if (suelo.equals("1"))bitmapMesa = BitmapFactory.decodeResource(mContext.getResources(), texturasSuelo2[theme]);
	   		else if (suelo.equals("2"))bitmapMesa = BitmapFactory.decodeResource(mContext.getResources(), texturasSuelo3[theme]);
	   		else if (suelo.equals("3"))bitmapMesa = BitmapFactory.decodeResource(mContext.getResources(), texturasSuelo4[theme]);
	   		
	   		texturaSueloInfo = mTextureManager.addTexture(bitmapMesa);
	   		mSuelo.addTexture(texturaSueloInfo);
	   		
	   		
	   		
	   		
	   		// 3. Asignar Texturas
	   		
	   		for (int ind=0;ind<numElementos;ind++){
	   			//omite fotos y carta
	   			
	   			if (idRaw[ind]==R.raw.foto1||idRaw[ind]==R.raw.foto2||idRaw[ind]==R.raw.foto3) continue;
	   			if (idRaw[ind]==R.raw.carta) continue;
	   			
	   			// The sign of idDraw, not of the theme table, decides the branch: positive entries
	   			// are freed and decoded afresh, negative ones are rebound to the shared texture
	   			// already replaced earlier in this ascending loop.
	   			if (idDraw[ind]>0){
	   		
	   				elemento[ind].removeTexture(tElemento[ind]);
	   				mTextureManager.removeTexture(tElemento[ind]);
	   			
	   				Bitmap bitmapXtemp;	
	   				
	   				if (idOpcion[ind]==0) bitmapXtemp = BitmapFactory.decodeResource(mContext.getResources(), texturasElementos1[theme*numElementos+ind]);
	   				else bitmapXtemp = BitmapFactory.decodeResource(mContext.getResources(), texturasElementos2[theme*numElementos+ind]);
		
	   				tElemento[ind] = mTextureManager.addTexture(bitmapXtemp);
	   				elemento[ind].addTexture(tElemento[ind]);
	   			}else{
	   					elemento[ind].removeTexture(tElemento[ind]);
	   					elemento[ind].addTexture(tElemento[-idDraw[ind]]); //Texturas en neutro solo se cargan una vez
	   					tElemento[ind]=tElemento[-idDraw[ind]];
	   			}
	   		
	   		}
	   		
	   		//Con cristales
	   		for (int ind=42;ind<47;ind++){
	   			// Glass "1" hides elements 42 to 46; "2", "3" and "4" show them with constant
	   			// alpha 0.12, 0.26 or 0.45, and any other value shows them with the blend they
	   			// already had.
	   			elemento[ind].setVisible(false);
	   			if (cristales.equals("1")==false) elemento[ind].setVisible(true);
	    			
	    	
	    			if (cristales.equals("2")) elemento[ind].setConstantBlend(0.12f,0.12f,0.12f,0.12f);
	    			if (cristales.equals("3")) elemento[ind].setConstantBlend(0.26f,0.26f,0.26f,0.26f);
	    			if (cristales.equals("4")) elemento[ind].setConstantBlend(0.45f,0.45f,0.45f,0.45f);
	    			
	    		}
	   			

	   			//Con luces de navidad de un color o de varios 
	   		int luz1 = R.drawable.star1;//Multicolor
	   		int luz2 = R.drawable.star2;
	   		int luz3 = R.drawable.star3;
	   		// Colour "1" keeps three different stars; any other value starts from star1 for all
	   		// three, and "3" or "4" switch all of them to star2 or star3.
	   		if (colorLuces.equals("1")==false){
	   			luz1 = R.drawable.star1;
	   			luz2 = R.drawable.star1;
	   			luz3 = R.drawable.star1;
	   				
	   		}
	   		if (colorLuces.equals("2")==true){
	   			luz1 = R.drawable.star1;
	   			luz2 = R.drawable.star1;
	   			luz3 = R.drawable.star1;
	   		}
	   		if (colorLuces.equals("3")==true){
	   			luz1 = R.drawable.star2;
	   			luz2 = R.drawable.star2;
	   			luz3 = R.drawable.star2;
	   		}
	   		if (colorLuces.equals("4")==true){
	   			luz1 = R.drawable.star3;
	   			luz2 = R.drawable.star3;
	   			luz3 = R.drawable.star3;
	   		}
	   		
	   		// Only the three template planes have their textures swapped here.
	   		mLuz1.removeTexture(tLuz1);
	   		mTextureManager.removeTexture(tLuz1);	   		
		    Bitmap bitmapLuz = BitmapFactory.decodeResource(mContext.getResources(), luz1);
		    tLuz1 = mTextureManager.addTexture(bitmapLuz);
		    mLuz1.addTexture(tLuz1);
		    
		    mLuz2.removeTexture(tLuz2);
	   		mTextureManager.removeTexture(tLuz2);	   		
	   		bitmapLuz = BitmapFactory.decodeResource(mContext.getResources(), luz2);
	   		tLuz2 = mTextureManager.addTexture(bitmapLuz);
	   		mLuz2.addTexture(tLuz2);
	   		
	   		mLuz3.removeTexture(tLuz3);
	   		mTextureManager.removeTexture(tLuz3);	   		
	   		bitmapLuz = BitmapFactory.decodeResource(mContext.getResources(), luz3);
	   		tLuz3 = mTextureManager.addTexture(bitmapLuz);
	   		mLuz3.addTexture(tLuz3);

			mCopo.removeTexture(tCopo);
	   		mTextureManager.removeTexture(tCopo);	   		
	   		Bitmap bitmapCopo;
	   		// Snow type "1", "2" or any other value picks one of three flake textures for the
	   		// template.
	   		if (nieveTipo.equals("1"))	   bitmapCopo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nieve4_multiple);
	   		else if (nieveTipo.equals("2"))	   bitmapCopo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nieve3_multiple);
	   		else	   bitmapCopo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.nieve2_multiple);
	   		tCopo = mTextureManager.addTexture(bitmapCopo);
	   		mCopo.addTexture(tCopo);
		    
		    // Theme 0 shows elements 17 to 20, 22, 37, 38 and the candle flames and hides 0 to 7,
		    // 35 and 36; theme 1 does the reverse. Both hide the clock. The galletas and snowman
		    // options below run afterwards, so they override these.
		    if (theme==0){
		    	elemento[17].setVisible(true);
		    	elemento[18].setVisible(true);
		    	elemento[19].setVisible(true);
		    	elemento[20].setVisible(true);
		    	elemento[22].setVisible(true);
		    	elemento[35].setVisible(false);
		    	elemento[36].setVisible(false);
		    	for (int i=0;i<8;i++) elemento[i].setVisible(false);
		    	elemento[37].setVisible(true);
		    	elemento[38].setVisible(true);
		    	
		    	mLlamaVela1.setVisible(true);
		    	mLlamaVela2.setVisible(true);
		    	
		    	mReloj.setVisible(false);
		    	mAguja1.setVisible(false);
		    	mAguja2.setVisible(false);
		    	
		    } else if (theme==1){
		    	elemento[17].setVisible(false);
		    	elemento[18].setVisible(false);
		    	elemento[19].setVisible(false);
		    	elemento[20].setVisible(false);
		    	elemento[22].setVisible(false);
		    	elemento[35].setVisible(true);
		    	elemento[36].setVisible(true);
		    	for (int i=0;i<8;i++) elemento[i].setVisible(true);
		    	elemento[37].setVisible(false);
		    	elemento[38].setVisible(false);
		    	
		    	mLlamaVela1.setVisible(false);
		    	mLlamaVela2.setVisible(false);
		    	
		    	mReloj.setVisible(false);
		    	mAguja1.setVisible(false);
		    	mAguja2.setVisible(false);
		    }
		    
		    if (galletas==false){
		    	elemento[17].setVisible(false);
		    	elemento[18].setVisible(false);
		    	elemento[19].setVisible(false);
		    	elemento[20].setVisible(false);
		    	elemento[22].setVisible(false);
		    }
		    
		    if (snowman==true) elemento[15].setVisible(true);
		    else elemento[15].setVisible(false);
		    
		    
		    // Photo 1 is shown by default; mode "0" hides frame and photo but still loads a bitmap
		    // so asignaFoto has one to paint. asignaFoto must follow the load directly, because
		    // the next load replaces bitmapFoto.
		    elemento[30].setVisible(true);
			elemento[31].setVisible(true);
		
			if (tipoFoto.equals("0")) {
				loadBitmapFoto(R.drawable.yourpicture);
				elemento[30].setVisible(false);
				elemento[31].setVisible(false);
			}
			if (tipoFoto.equals("1")) loadBitmapFoto(R.drawable.yourpicture);
			if (tipoFoto.equals("2")) loadBitmapFoto(R.drawable.fondofoto_navidad); //Navidad
			if (tipoFoto.equals("3")) cargaFoto(); //My Photo
			
			asignaFoto();
		
			elemento[32].setVisible(true);
			elemento[33].setVisible(true);
			elemento[40].setVisible(true);
			elemento[41].setVisible(true);
			if (tipoFoto2.equals("0")) {
				loadBitmapFoto(R.drawable.yourpicture);
				elemento[32].setVisible(false);
				elemento[33].setVisible(false);
				elemento[40].setVisible(false);
				elemento[41].setVisible(false);
			}
			if (tipoFoto2.equals("1")) loadBitmapFoto(R.drawable.yourpicturevertical);
			if (tipoFoto2.equals("2")) loadBitmapFoto(R.drawable.fotoejemplo);
			if (tipoFoto2.equals("3")) cargaFoto2(); 
			
			asignaFoto2();
		    
			// Photo 2 has two mounting spots sharing texture 33: placement "1" keeps elements 40
			// and 41 and hides 32 and 33, any other value the reverse.
			if (photo2place.equals("1")){
				elemento[32].setVisible(false);
				elemento[33].setVisible(false);
			}else{
				elemento[40].setVisible(false);
				elemento[41].setVisible(false);
			}
			
			
			// Background "1" and "2" pick the theme's bitmaps, "3" the stored photo; asignaFoto3
			// then paints whatever bitmapFoto holds.
			if (background.equals("1")) loadBitmapFoto(fondoInvierno1[theme]);
			else if (background.equals("2")) loadBitmapFoto(fondoInvierno2[theme]);
			else if (background.equals("3")) cargaFoto3(); //MyPhoto
			
			asignaFoto3();
			
			// The letter is hidden in mode "1" and in theme 1; otherwise it is repainted now.
			if (tipoCarta.equals("1")|| theme==1) {
				elemento[39].setVisible(false);
			}
			else {
				elemento[39].setVisible(true);
				asignaCarta();
			}
		   // Clearing the text and raising actualizarHoroscopo makes the next frame start a fresh
		   // read when the letter mode is "3".
		   if (musicplaying==true) stopMusic();
		   
		   textoHoroscopo = "";
		   tituloHoroscopo = "";
		   actualizarHoroscopo = true;
	    	
		} catch (Exception ex){
			
			 Log.e("tag", ex.getMessage());
		}

	}
	
	
	
	
public boolean removeBitmapFoto(){
		
		// A null bitmapFoto throws here, which is caught and reported as false; otherwise the
		// bitmap is recycled if needed and true returned.
		try{
			if (bitmapFoto.isRecycled()==false)
				bitmapFoto.recycle();
			return true;
		}catch (Exception e){
			return false;
		}
	}
	
	public boolean loadBitmapFoto(int idbitmap){
		try{
			removeBitmapFoto();
			
			//Bitmaps grandes
			final BitmapFactory.Options options = new BitmapFactory.Options();
	    // Decodes at the resource's own pixel size instead of scaling for screen density.
	    options.inScaled = false;
			
			bitmapFoto = BitmapFactory.decodeResource(mContext.getResources(), idbitmap, options);
			
			
			return true;
		}catch (Exception e){
			return false;
		}

	}
	
	//Carga de foto
	void cargaFoto (){
		// Reads the path again, then decodes in two passes: a bounds-only pass gives the pixel
		// count that picks the sample size, then the real decode. ultimoPathCargado is recorded
		// after the try, even when loading fails, so the periodic check does not reload the same
		// path again.
		leerPathFoto();

		try{
			 removeBitmapFoto();

			 BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			 bmpFactoryOptions.inSampleSize = 1;
			 bmpFactoryOptions.inTargetDensity =240;
			
			   bmpFactoryOptions.inJustDecodeBounds = true;

			  
			   BitmapFactory.decodeFile(Settings.filePathSeleccionFoto1, bmpFactoryOptions);
			

			   long tamFoto = bmpFactoryOptions.outWidth*bmpFactoryOptions.outHeight;
			
			   // Thresholds are 490,000, 1,960,000, 4,900,000 and 7,840,000 pixels, checked in
			   // rising order so the last one passed wins. Example: 3000 by 4000 is 12,000,000
			   // pixels and selects 8.
			   if (tamFoto>500*980) bmpFactoryOptions.inSampleSize = 2;
			   if (tamFoto>700*2800) bmpFactoryOptions.inSampleSize = 4;
			   if (tamFoto>1400*3500) bmpFactoryOptions.inSampleSize = 6;
			   if (tamFoto>1400*5600) bmpFactoryOptions.inSampleSize = 8;
			
			
			   bmpFactoryOptions.inJustDecodeBounds = false;
			
			   this.bitmapFoto = BitmapFactory.decodeFile(Settings.filePathSeleccionFoto1, bmpFactoryOptions);
			//rotate picture
	    
			Bitmap bmpTemp = this.bitmapFoto;
			ExifInterface exif = new ExifInterface(Settings.filePathSeleccionFoto1);
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			Log.w("ExifInteface .........", "rotation ="+rotation);
			
		    Log.e("orientation", ""+rotation);
			Matrix matrix = new Matrix();
		    // EXIF orientations 3, 6 and 8 are undone by rotating 180, 90 or 270 degrees into a
		    // new bitmap; any other orientation leaves the decode as it is.
		    if (rotation == 3) {
		        matrix.postRotate(180);
		        Log.w("in orientation", ""+rotation);
		        bmpTemp = Bitmap.createBitmap(this.bitmapFoto, 0, 0, this.bitmapFoto.getWidth(), this.bitmapFoto.getHeight(), matrix, true);
		    } else if (rotation == 6) {
		        matrix.postRotate(90);
		        Log.e("in orientation", ""+rotation);
		        bmpTemp = Bitmap.createBitmap(this.bitmapFoto, 0, 0, this.bitmapFoto.getWidth(), this.bitmapFoto.getHeight(), matrix, true);
		    } else if (rotation == 8) {
		        matrix.postRotate(270);
		        Log.e("in orientation", ""+rotation);
		        bmpTemp = Bitmap.createBitmap(this.bitmapFoto, 0, 0, this.bitmapFoto.getWidth(), this.bitmapFoto.getHeight(), matrix, true);
			}
			
			// Rotated
			this.bitmapFoto = bmpTemp;
			
			Log.w("","Imagen cargada: "+bmpFactoryOptions.outWidth+" "+bmpFactoryOptions.outHeight);
			
		}
		catch (Exception e)		{

				
		}
		ultimoPathCargado = new String(Settings.filePathSeleccionFoto1);

	}

	//Carga de foto
	void cargaFoto2 (){
		// Same two-pass decode and rotation as cargaFoto for the second photo, reading
		// Settings.filePathSeleccionFoto2 and recording ultimoPathCargado2.
		leerPathFoto2();

		try{
			 removeBitmapFoto();

			 BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			 bmpFactoryOptions.inSampleSize = 1;
			 bmpFactoryOptions.inTargetDensity =240;
			
			   bmpFactoryOptions.inJustDecodeBounds = true;

			  
			   BitmapFactory.decodeFile(Settings.filePathSeleccionFoto2, bmpFactoryOptions);
			

			   long tamFoto = bmpFactoryOptions.outWidth*bmpFactoryOptions.outHeight;
			
			   if (tamFoto>500*980) bmpFactoryOptions.inSampleSize = 2;
			   if (tamFoto>700*2800) bmpFactoryOptions.inSampleSize = 4;
			   if (tamFoto>1400*3500) bmpFactoryOptions.inSampleSize = 6;
			   if (tamFoto>1400*5600) bmpFactoryOptions.inSampleSize = 8;
			
			
			   bmpFactoryOptions.inJustDecodeBounds = false;
			
			   this.bitmapFoto = BitmapFactory.decodeFile(Settings.filePathSeleccionFoto2, bmpFactoryOptions);
			//rotate picture
	    
			Bitmap bmpTemp = this.bitmapFoto;
			ExifInterface exif = new ExifInterface(Settings.filePathSeleccionFoto2);
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			Log.w("ExifInteface .........", "rotation ="+rotation);
			
		    Log.e("orientation", ""+rotation);
			Matrix matrix = new Matrix();
		    if (rotation == 3) {
		        matrix.postRotate(180);
		        Log.w("in orientation", ""+rotation);
		        bmpTemp = Bitmap.createBitmap(this.bitmapFoto, 0, 0, this.bitmapFoto.getWidth(), this.bitmapFoto.getHeight(), matrix, true);
		    } else if (rotation == 6) {
		        matrix.postRotate(90);
		        Log.e("in orientation", ""+rotation);
		        bmpTemp = Bitmap.createBitmap(this.bitmapFoto, 0, 0, this.bitmapFoto.getWidth(), this.bitmapFoto.getHeight(), matrix, true);
		    } else if (rotation == 8) {
		        matrix.postRotate(270);
		        Log.e("in orientation", ""+rotation);
		        bmpTemp = Bitmap.createBitmap(this.bitmapFoto, 0, 0, this.bitmapFoto.getWidth(), this.bitmapFoto.getHeight(), matrix, true);
			}
			
			// Rotated
			this.bitmapFoto = bmpTemp;
			
			Log.w("","Imagen cargada: "+bmpFactoryOptions.outWidth+" "+bmpFactoryOptions.outHeight);
			
		}
		catch (Exception e)		{

				
		}
		ultimoPathCargado2 = new String(Settings.filePathSeleccionFoto2);

	}
	
	//Carga de foto
	
	void cargaFoto3 (){
		
		// Background variant with larger thresholds: 640,000, 2,560,000, 6,400,000 and 10,240,000
		// pixels, so a 2000 by 1500 image (3,000,000) is sampled by 4.
		leerPathFoto3();
	
		try{
			 removeBitmapFoto();

			 BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			 bmpFactoryOptions.inSampleSize = 1;
			 bmpFactoryOptions.inTargetDensity =240;
			
			   bmpFactoryOptions.inJustDecodeBounds = true;

			  
			   BitmapFactory.decodeFile(Settings.filePathSeleccionFoto3, bmpFactoryOptions);
			

			   
			   long tamFoto = bmpFactoryOptions.outWidth*bmpFactoryOptions.outHeight;
			
			   if (tamFoto>640*1000) bmpFactoryOptions.inSampleSize = 2;
			   if (tamFoto>1600*1600) bmpFactoryOptions.inSampleSize = 4;
			   if (tamFoto>1600*4000) bmpFactoryOptions.inSampleSize = 6;
			   if (tamFoto>1600*6400) bmpFactoryOptions.inSampleSize = 8;
			
			   bmpFactoryOptions.inJustDecodeBounds = false;
 
			   this.bitmapFoto = BitmapFactory.decodeFile(Settings.filePathSeleccionFoto3, bmpFactoryOptions);
			   
			//rotate picture
	    
			Bitmap bmpTemp = this.bitmapFoto;
			ExifInterface exif = new ExifInterface(Settings.filePathSeleccionFoto3);
			int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			Log.w("ExifInteface .........", "rotation ="+rotation);
			
		    Log.e("orientation", ""+rotation);
			Matrix matrix = new Matrix();
		    if (rotation == 3) {
		        matrix.postRotate(180);
		        Log.w("in orientation", ""+rotation);
		        bmpTemp = Bitmap.createBitmap(this.bitmapFoto, 0, 0, this.bitmapFoto.getWidth(), this.bitmapFoto.getHeight(), matrix, true);
		    } else if (rotation == 6) {
		        matrix.postRotate(90);
		        Log.e("in orientation", ""+rotation);
		        bmpTemp = Bitmap.createBitmap(this.bitmapFoto, 0, 0, this.bitmapFoto.getWidth(), this.bitmapFoto.getHeight(), matrix, true);
		    } else if (rotation == 8) {
		        matrix.postRotate(270);
		        Log.e("in orientation", ""+rotation);
		        bmpTemp = Bitmap.createBitmap(this.bitmapFoto, 0, 0, this.bitmapFoto.getWidth(), this.bitmapFoto.getHeight(), matrix, true);
			}
			
			// Rotated
			this.bitmapFoto = bmpTemp;
			Log.w("","Imagen cargada: "+bmpFactoryOptions.outWidth+" "+bmpFactoryOptions.outHeight);
			
			
		}
		catch (Exception e)		{
				
		}
		
		ultimoPathCargado3 = new String(Settings.filePathSeleccionFoto3);
		
		
	}
	
	
	void asignaFoto (){
		
		// With no usable bitmap nothing is changed and the previous texture stays.
		if (bitmapFoto == null) return;
		if (bitmapFoto.isRecycled()) return;
	
		elemento[31].removeTexture(tElemento[31]);
   		mTextureManager.removeTexture(tElemento[31]);
   		
   		final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
   		
	    // inMutable gives a bitmap the Canvas can draw into.
	    Bitmap bmpFotoCarta = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondofoto,options);

	    
	    Canvas canvas = new Canvas(bmpFotoCarta);
	    
	    int wFoto = bitmapFoto.getWidth();
	    int hFoto = bitmapFoto.getHeight();
	    
	    // The photo is fitted by the smaller of its height and half its width to 265 pixels.
	    // Example: 800 by 600 gives half width 400, below 600, so the scale is 265/400 = 0.6625,
	    // centred at (256,128).
	    int ladoMax = hFoto;
	    if (wFoto*50/100<hFoto) ladoMax = wFoto*50/100;
		   
	    
	    float factorEscala = 265;

	    factorEscala = factorEscala/ladoMax;
	    
	    draw3DbitmapFoto(canvas,256,128,0,0,0,factorEscala,factorEscala,0.5f,0.5f);
	    
	    tElemento[31]  = mTextureManager.addTexture(bmpFotoCarta);
	    elemento[31].addTexture(tElemento[31]);
	    
	}
	
	

	void asignaFoto2 (){
		
		if (bitmapFoto == null) return;
		if (bitmapFoto.isRecycled()) return;
		
		// Texture 33 is shared by elements 33 and 41, so both are detached before it is freed and
		// both get the new one.
		elemento[41].removeTexture(tElemento[33]);
		elemento[33].removeTexture(tElemento[33]);
   		mTextureManager.removeTexture(tElemento[33]);
   		
   		final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
   		
	    Bitmap bmpFotoCarta = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondofoto2,options);

	    
	    Canvas canvas = new Canvas(bmpFotoCarta);
	  
	    
	    int wFoto = bitmapFoto.getWidth();
	    int hFoto = bitmapFoto.getHeight();
	    
	    // Fitting uses the smaller of 80% of the height and the width, with separate x and y
	    // scales. Example: 600 by 800 gives 640 against 600, so x scale 265/600, about 0.44, and y
	    // scale 212/600, about 0.35, centred at (128,128).
	    int ladoMax = hFoto*80/100;
	    if (wFoto<ladoMax) ladoMax = wFoto;
	    
	    float factorEscala = 265;
	    float factorEscala2 = 212;
	    
	    factorEscala = factorEscala/ladoMax;
	    factorEscala2 = factorEscala2/ladoMax;
	    
	    draw3DbitmapFoto(canvas,128,128,0,0,0,factorEscala,factorEscala2,0.5f,0.5f);
	    
	    tElemento[33]  = mTextureManager.addTexture(bmpFotoCarta);
	    elemento[41].addTexture(tElemento[33]);
	    elemento[33].addTexture(tElemento[33]);
	    
	}
	
	void asignaFoto3 (){
		
		if (bitmapFoto == null) return;
		if (bitmapFoto.isRecycled()) return;
		
		mFondo.removeTexture(texturaFondoInfo);
		mTextureManager.removeTexture(texturaFondoInfo);
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
		
	    Bitmap bmpFotoFondo = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fondo_base,options);

	    
	    Canvas canvas = new Canvas(bmpFotoFondo);
	  
	   
	    int wFoto = bitmapFoto.getWidth();
	    int hFoto = bitmapFoto.getHeight();
	    int ladoMax = hFoto;
	    
	    // After the -90 degree turn the photo's height runs across, so scaling it by 512/height
	    // and the width by 1024/width makes it span 512 by 1024 pixels around (256,512), whatever
	    // its aspect ratio.
	    float factorEscala = 512;
	    factorEscala = factorEscala/ladoMax;
	    float factorEscala2 = 1024;
	    factorEscala2 = factorEscala2/wFoto;
	    
	    draw3DbitmapFoto(canvas,256,512,0,0,-90,factorEscala,factorEscala2,0.5f,0.5f);
	    
	    texturaFondoInfo  = mTextureManager.addTexture(bmpFotoFondo);
	    mFondo.addTexture(texturaFondoInfo);
	   	
	}
	
	
	/**
	 * Rebuilds the letter texture from a fresh copy of the letter bitmap (carta for themes 0 and
	 * 2, carta_t2 otherwise), with text centred on x = 128. Mode "3" writes the feed title at 13
	 * px and the wrapped body; "4" a fixed greeting plus texto1; other modes write four lines at
	 * 22 px, three at 25 or two at 30, chosen by which of texto4 and texto3 are non-empty.
	 */
	void asignaCarta (){

		elemento[39].removeTexture(tElemento[39]);
   		mTextureManager.removeTexture(tElemento[39]);
   		
   		final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
   		
        Bitmap bmpFotoCarta;
	    
   		if (theme==0||theme==2) bmpFotoCarta = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.carta,options);
		else bmpFotoCarta = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.carta_t2,options);

	    
	    Canvas canvas = new Canvas(bmpFotoCarta);
	    MiColor.setColor(0xff000000);
	    MiColor.setTextAlign(Paint.Align.CENTER);

	    if (tipoCarta.equals("3")){
	    	MiColor.setTextSize(13);
	    	MiColor.setTextScaleX(0.75f);
	    	canvas.drawText(tituloHoroscopo,128,68,MiColor);	    	
	    	
	    	// Wrapping places each word at x plus the running width, which needs left alignment.
	    	MiColor.setTextAlign(Paint.Align.LEFT);
		    
		    // The body wraps at 203 px with 14 px lines, at most 10 lines, starting from (30,86).
		    pintaTextoPartidoRapido(canvas, textoHoroscopo, 30, 86, 203, 14,  10);   
	    	
	    }else if(tipoCarta.equals("4")){
	 	MiColor.setTextSize(28);
	    	MiColor.setTextScaleX(0.75f);
	    	
			canvas.drawText("Dear Santa,",128,87,MiColor);
	    	canvas.drawText("I\u00b4ve been Nice.",128,128,MiColor);
	    	canvas.drawText(texto1,128,180,MiColor);
	    	
	    	
	    } else if (texto4.length()>0){
	    	MiColor.setTextSize(22);
	    	MiColor.setTextScaleX(0.75f);
		    
	    	canvas.drawText(texto1,128,87,MiColor);
		    
		    canvas.drawText(texto2,128,125,MiColor);
		    
		    canvas.drawText(texto3,128,161,MiColor);
		    
		    canvas.drawText(texto4,128,199,MiColor);
		    
	    } else if (texto3.length()>0){
	    	MiColor.setTextSize(25);
	    	MiColor.setTextScaleX(0.75f);
		    
	    	canvas.drawText(texto1,128,98,MiColor);
		    
		    canvas.drawText(texto2,128,143,MiColor);
		 
		    canvas.drawText(texto3,128,188,MiColor);
		    
		   
	    } else {
	    	MiColor.setTextSize(30);
	    	MiColor.setTextScaleX(0.75f);
		    canvas.drawText(texto1,128,118,MiColor);

		    canvas.drawText(texto2,128,168,MiColor);
	    }
	    

	 	

	    tElemento[39]  = mTextureManager.addTexture(bmpFotoCarta);
	    elemento[39].addTexture(tElemento[39]);
	    
	}

	/**
	 * Draws bitmapFoto onto tcanvas through a matrix built in this order: move the point at
	 * fractions (dx,dy) of the photo to the origin, rotate with the 2D camera, scale by (sx,sy),
	 * then move to (tx,ty). With dx = dy = 0.5 the photo's centre lands on (tx,ty).
	 */
	public void draw3DbitmapFoto(Canvas tcanvas, int tx, int ty, float rotx, float roty, float rotz, float sx, float sy, float dx, float dy){
		int ancho = bitmapFoto.getWidth(), alto = bitmapFoto.getHeight();
		android.graphics.Camera canvasCamera = new android.graphics.Camera();
		Matrix canvasMatrix = new Matrix();
		
		canvasCamera.save();
		
		canvasCamera.rotateX(rotx);
		canvasCamera.rotateY(roty);
		canvasCamera.rotateZ(rotz);
		
		canvasCamera.getMatrix(canvasMatrix);
		
	    canvasCamera.restore();
	    
	    canvasMatrix.preTranslate(-(int)(ancho*dx), -(int)(alto*dy));
		canvasMatrix.postScale(sx, sy);
		canvasMatrix.postTranslate(tx,ty);
		
		Paint canvasPaint = new Paint();
	
		// Theme "1" multiplies each colour channel of the photo by the matching byte of 0xDDBB88
		// and adds nothing.
		if (themeAux.equals("1")) canvasPaint.setColorFilter(new LightingColorFilter(0xDDBB88,0));
		
		tcanvas.drawBitmap(bitmapFoto, canvasMatrix, canvasPaint);
	}
	   
	
	/**
	 * Copies the stored photo-1 path into Settings, whole: "a.jpeg" stays "a.jpeg". It returns
	 * false, leaving the path unchanged, when the path has no dot.
	 */
	public boolean leerPathFoto() {
		Log.w("PATHFOTO", "LEERPATHFOTO ENTRAR EN RENDERER!!!");
	 
		Settings.filePathSeleccionFoto1 = new String(preferences.getString("pathfoto", ""));

		Log.w("PATHFOTO", "IS (" + Settings.filePathSeleccionFoto1+")");
		int n = Settings.filePathSeleccionFoto1.lastIndexOf('.');
		 if (n==-1) {
			 Log.w("PATHFOTO", "LEERPATHFOTO FALSE EN RENDERER!!!");
			 return false;
		 }
		 Log.w("PATHFOTO", "LEERPATHFOTO TRUE EN RENDERER!!!");
		 return true;
	 }
	
	/**
	 * Like leerPathFoto for the "pathfoto2" preference: the Settings field is overwritten with
	 * whatever is stored, and the result only reports whether it contains a dot, which the callers
	 * shown ignore.
	 */
	public boolean leerPathFoto2() {
		Log.w("PATHFOTO", "LEERPATHFOTO ENTRAR EN RENDERER!!!");
	 
		Settings.filePathSeleccionFoto2 = new String(preferences.getString("pathfoto2", ""));

		Log.w("PATHFOTO", "IS (" + Settings.filePathSeleccionFoto2+")");
		int n = Settings.filePathSeleccionFoto2.lastIndexOf('.');
		 if (n==-1) {
			 Log.w("PATHFOTO", "LEERPATHFOTO FALSE EN RENDERER!!!");
			 return false;
		 }
		 Log.w("PATHFOTO", "LEERPATHFOTO TRUE EN RENDERER!!!");
		 return true;
	 }
	
	public boolean leerPathFoto3() {
		Log.w("PATHFOTO", "LEERPATHFOTO ENTRAR EN RENDERER!!!");
	 
		Settings.filePathSeleccionFoto3 = new String(preferences.getString("pathfoto3", ""));

		Log.w("PATHFOTO", "IS (" + Settings.filePathSeleccionFoto3+")");
		int n = Settings.filePathSeleccionFoto3.lastIndexOf('.');
		 if (n==-1) {
			 Log.w("PATHFOTO", "LEERPATHFOTO FALSE EN RENDERER!!!");
			 return false;
		 }
		 Log.w("PATHFOTO", "LEERPATHFOTO TRUE EN RENDERER!!!");
		 return true;
	 }
	
	/*----------- ZONA SONIDOS, SONIDOS----------- ZONA SONIDOS, SONIDOS----------- ZONA SONIDOS, SONIDOS*/
	//CARGA EFECTOS
	public boolean loadMusic(int id, int idFichero){

		// A slot outside 0 to 5 throws inside the try, which is caught and reported as false.
		boolean toret =true;
		try{
			Music[id]=idFichero;
		}catch (Exception ex){
			toret=false;
		}
		
		return toret;
	}
	
	
	/**
	 * Starts a track from a slot registered with loadMusic, releasing the previous player first
	 * (which also stops it). Volume is passed as given (155).
	 */
	public void playMusic(int id, boolean repeat, int volumen){

	if (mPlayer!=null)mPlayer.release();	
		mPlayer = MediaPlayer.create(mContext, Music[id]);			
		mPlayer.setVolume(volumen, volumen);
		mPlayer.setLooping(repeat);  
		
	    mPlayer.start(); 
	    musicplaying=true;
		
	}
	
	public void stopMusic() {

		// The stop is skipped unless a track was started; the player itself is released only by
		// the next playMusic.
		if(musicplaying)mPlayer.stop();
		musicplaying=false;  
	}
	
	
	
	public boolean loadSound(int id, int idFichero){

		boolean toret =true;
		try{
			Sound[id]=idFichero;
		}catch (Exception ex){
			toret=false;
		}
		
		return toret;
	}
	
	// Pinta el texto partido en lineas de ancho anchoDIV; '*' fuerza salto de linea
	private int pintaTextoPartidoRapido(Canvas canvas, String texto, int x, int y, int anchoDIV, int altoLinea, int maximaslineas) {
		
		  int anchoLineas = 0;
		  
		  int pasarparagraf=0;
		  
		   // The space width is measured with MiColor's current size, scale and typeface, so
		   // asignaCarta sets those before calling.
		   int tamaño_espacio = sizeText(" ");
		   int tamaño_palabra = 0;
		   
		   int incY = 0;
		   int totalY =altoLinea;
		   int inicioSubcadena = 0;
		   int finSubCadena = 0;
		   
		   String palabra;
		   
		   int sigueTexto=1;
		   
		   int lineaActual = 0;
		   
		   int ultimax = 0;
		   int ultimaY = 0;
		   
		   while (sigueTexto!=0) {
			   
		    // Each word runs from inicioSubcadena through the next space, trailing space included,
		    // so widths already contain the gap; ultimax subtracts one space to find where the
		    // last drawn word really ends.
		    finSubCadena = texto.indexOf(' ',inicioSubcadena );

		    int finaCadena2 = texto.indexOf('*',inicioSubcadena);
		    // With no space left, the rest of the text is taken as the last word and the loop ends
		    // after it, unless a '*' in it breaks it first.
		    if (finSubCadena==-1) {
		    	//Es el final!!!
		    	finSubCadena=texto.length()-1;
		    	sigueTexto=0;
		    }
		    // A '*' before the next space ends the word just before it, and the next start skips
		    // the '*' itself (finSubCadena+2).
		    if (finaCadena2<=finSubCadena&&finaCadena2!=-1) {
		    	//Final de linea por *, hay que cortar linea en finaCadena2
		    	finSubCadena = finaCadena2-1;
		    	sigueTexto=1;
		    	pasarparagraf=1; //Parrafo en el siguiente
		    }
		    palabra = texto.substring(inicioSubcadena, finSubCadena+1);
		    
		    if (pasarparagraf==1) inicioSubcadena=finSubCadena+2;
		    else inicioSubcadena = finSubCadena+1;
		    
		    tamaño_palabra = sizeText(palabra);
		    
		    // A word that would reach anchoDIV or beyond moves to the next line, which starts at
		    // x; a single word wider than the line is still drawn, alone on its line.
		    if (anchoLineas+tamaño_palabra>=anchoDIV) {
		    	incY+=altoLinea;
		    	lineaActual++;
		    	totalY+=altoLinea;
		    	anchoLineas = 0;
		    }
		    
		    if (palabra.length()>0){
		    	// Past maximaslineas lines the text stops with ".." drawn after the last word that
		    	// fit.
		    	if (lineaActual>=maximaslineas){
		    		//Demasiadas lineas, se corta el texto
		    		canvas.drawText("..", x+ultimax, y+ultimaY, MiColor);
		    		sigueTexto=0;
		    	}
		    	else {
		    		canvas.drawText(palabra, x+anchoLineas, y+incY, MiColor);
			    	ultimax = anchoLineas+tamaño_palabra-tamaño_espacio;
			    	ultimaY = incY;
		    	}
		    	
		    }
		    
		    anchoLineas+=tamaño_palabra;
		    // Tras un '*' la linea se da por llena: la siguiente palabra empieza en x
		    if (pasarparagraf==1) {anchoLineas=anchoDIV; pasarparagraf=0;}
		    
		 }
		 
		   // Returns the height used: altoLinea times the number of lines started, counting a line
		   // whose only word was cut off.
		   return totalY;

		
		}

	/**
	 * Starts a new background thread per call. It picks one of seven language feeds, English by
	 * default, parses it, and when exactly 12 entries come back takes entry tipoHInt-1 and cuts
	 * the body at the last "<a href=". Any non-null result raises actualizaCarta for the render
	 * thread; a null result schedules a retry in 300 frames; exceptions are only logged.
	 */
	private void leerHoroscopo() {
        
        Thread tr = new Thread() 
        { 
                public void run() 
                { 
                        try{
                        	datosXml = null;
                        	String paginaFinal = "http://en.horoscopofree.com/rss/horoscopofree-en.rss";
                 			if (idioma.equals("ru")) paginaFinal = "http://en.horoscopofree.com/rss/horoscopofree-ru.rss";
                 			if (idioma.equals("es")) paginaFinal = "http://en.horoscopofree.com/rss/horoscopofree-es.rss";
                 			if (idioma.equals("de")) paginaFinal = "http://en.horoscopofree.com/rss/horoscopofree-de.rss";
                 			if (idioma.equals("fr")) paginaFinal = "http://en.horoscopofree.com/rss/horoscopofree-fr.rss";
                 			if (idioma.equals("it")) paginaFinal = "http://en.horoscopofree.com/rss/horoscopofree-it.rss";
                			if (idioma.equals("pt")) paginaFinal = "http://en.horoscopofree.com/rss/horoscopofree-pt.rss";

                 			FeedParser parser = new DomFeedParser(paginaFinal);
                 			// Each read works on its own list, so two reads that overlap don't share it;
                 			// the field keeps the last one read
                 			List<Message> datosXml = parser.parse();
                 			Renderer.this.datosXml = datosXml;
                 			if (datosXml!=null) {
                 				//analizamos si son 12
                 				if (datosXml.size()==12) {
                 					
                 					Message m = datosXml.get(tipoHInt-1);
	                 				tituloHoroscopo = new String(m.getTitulo());
	                 				textoHoroscopo = new String(m.getDescripcion());
	                 			
		                 			//eliminamos el link final si ya lo tiene
		                 			
		                 			if (textoHoroscopo.lastIndexOf("<a href=")!=-1){
		                 				
		                 				textoHoroscopo = textoHoroscopo.substring(0, textoHoroscopo.lastIndexOf("<a href="));
		                 				
		                 			}
	            				}
                 			
	                 			actualizaCarta=true;
                              		
                 			} else reintentoHoroscopo = 300;
                 			
         			} catch (Exception ex){
                		Log.e("tag", ex.getMessage());
                	}

                } 
        }; 
        
        tr.start();

	}

	/**
	 * Width in whole pixels, truncated, under MiColor's current settings.
	 */
	public int sizeText(String texto){
		return (int)MiColor.measureText(texto);
	}
	
}
