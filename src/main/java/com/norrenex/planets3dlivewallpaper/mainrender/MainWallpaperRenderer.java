/*
 * Renders a 3D planet live wallpaper: a sky backdrop, one selected planet between two sun passes,
 * an optional static background image and a full-screen fader, each drawn by its own helper
 * object. The GLSurfaceView callbacks only record state. onDrawFrame clears one frame, builds the
 * scene on the next, and on the first drawn frame after a surface change applies the GL setup,
 * restarts the camera and picks a planet. Each later frame advances the sun, the planet, the
 * navigator and a randomly wandering camera distance and offset in Update, then draws through
 * RenderScene. Gesture callbacks fill small averaging buffers that the frame loop reads. Release
 * of GL objects waits until no frame is in progress.
 */
package com.norrenex.planets3dlivewallpaper.mainrender;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.norrenex.lib_ui_base.MainActivitySupport;
import com.norrenex.lib_ui_base.common.CrashLog;
import com.norrenex.lib_ui_base.common.FilteredRandomFloat;
import com.norrenex.lib_ui_base.common.GeometryMgr;
import com.norrenex.lib_ui_base.common.TextureHelper;
import com.norrenex.lib_ui_base.common.TextureMemMgr;
import com.norrenex.lib_ui_base.common.Vector3f;
import com.norrenex.lib_ui_base.mainrender.Background;
import com.norrenex.lib_ui_base.mainrender.Fader;
import com.norrenex.lib_ui_base.mainrender.Navigator;
import com.norrenex.lib_ui_base.planets.PlanetEarth;
import com.norrenex.lib_ui_base.planets.PlanetJupiter;
import com.norrenex.lib_ui_base.planets.PlanetMars;
import com.norrenex.lib_ui_base.planets.PlanetMercury;
import com.norrenex.lib_ui_base.planets.PlanetMoon;
import com.norrenex.lib_ui_base.planets.PlanetNeptune;
import com.norrenex.lib_ui_base.planets.PlanetSaturn;
import com.norrenex.lib_ui_base.planets.PlanetUranus;
import com.norrenex.lib_ui_base.planets.PlanetVenus;
import com.norrenex.lib_ui_base.planets.Sky;
import com.norrenex.lib_ui_base.planets.Sun;
import com.norrenex.planets3dlivewallpaper.R;
import com.norrenex.planets3dlivewallpaper.common.BonusPlanetsHelper;
import com.norrenex.planets3dlivewallpaper.common.WpConst;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The flags shared between the renderer callbacks and the public gesture and lifecycle methods are
 * volatile, so a write made on another thread is seen by the next frame on the GL thread.
 */
public class MainWallpaperRenderer implements GLSurfaceView.Renderer {

	/**
	 * Context used for preferences, system services and the error toast, held for the renderer's
	 * whole life.
	 */
	private final Context mActivityContext;
	
	/**
	 * Texture memory manager: SetMemMgr may supply one before the scene is built, otherwise
	 * CreateAllObjects constructs it; its low-memory state has the final say on m_bLowResMode.
	 */
	private TextureMemMgr m_MemMgr;
	/**
	 * Set to true as the last step of CreateAllObjects, so it is true only once every scene object
	 * exists; gesture handlers, Shutdown and onDestroy test it before touching those objects.
	 */
	private volatile boolean m_bAllObjectsCreated = false;
	/**
	 * Guards CreateAllObjects so two callers cannot build the scene at the same time.
	 */
	private final Object m_oLock = new Object();
	private TextureHelper m_TextureHelper;
	private GeometryMgr m_GeometryMgr;	
	private Navigator m_Navigator;
	private Fader m_Fader;
	private Background m_Wallpaper;
	private Sun m_Sun;
	private Sky m_Sky;
	private PlanetMercury m_Mercury;
	private PlanetVenus m_Venus;
	private PlanetEarth m_Earth;
	private PlanetMoon m_Moon;
	private PlanetMars  m_Mars;
	private PlanetJupiter m_Jupiter;
	private PlanetSaturn m_Saturn;
	private PlanetUranus m_Uranus;
	private PlanetNeptune m_Neptune;
	
	/**
	 * Single random source behind getRandom; each random choice in this class draws from it, so
	 * adding or removing one draw shifts every later value.
	 */
	private FilteredRandomFloat m_Rand;
	
	/**
	 * Set once onDestroy has released the scene objects; the frame and gesture handlers return
	 * early after that.
	 */
	private volatile boolean m_bDestroyed = false;
	
	/**
	 * Set by Shutdown; the next CanProceedRendering call turns it into a full onDestroy on the GL
	 * thread.
	 */
	private volatile boolean m_bShutdown = false;
	
	/**
	 * True while Update and RenderScene run inside onDrawFrame; onDestroy reads it to postpone
	 * releasing objects until the frame is over.
	 */
	private volatile boolean m_bInRenderProcess = false;
	
	/**
	 * False from a surface callback until onDrawFrame has applied the deferred GL setup; drawing
	 * and gestures are skipped while it is false.
	 */
	private volatile boolean m_bSurfaceReady;
	private volatile boolean m_bVisible;

	/**
	 * Surface size recorded by onSurfaceChanged and applied by the next onDrawFrame, where GL
	 * calls can be made.
	 */
	private volatile int  m_iConfigurationWidth;
	private volatile int  m_iConfigurationHeight;
	/**
	 * Requests the one-time GL, projection, planet and wallpaper setup at the start of the next
	 * drawn frame.
	 */
	private boolean   	m_bProceedBeforeUpdate;
	
    private float[] mModelMatrix;

    private float[] mViewMatrix;

    private float[] mProjectionMatrix;
    
    private float[] mMVPMatrix;
    
    private float m_fAspect;
    
    /**
     * Frame timestamps in milliseconds taken from System.nanoTime; their difference divided by 33
     * gives the frame step tmDt, and a previous time of 0 means there is no reference, so the next
     * step is 1.
     */
    private long  m_lCurTime;
    private long  m_lPrevTime;
    
    /**
     * Wall-clock time of the first update or of the last TV auto-change, compared with
     * m_iPlanetsChangeInterval minutes.
     */
    private long m_lStartTime;
    
    /**
     * True until Update has run its one-time camera, sun and fader seeding;
     * RestartAnimationAndPlanet sets it again.
     */
    private boolean m_bFirstUpdate;
    
    /**
     * Decided in CreateAllObjects from total device memory, the TV screen width and the memory
     * manager, then passed to the sky and to each planet.
     */
    private boolean m_bLowResMode;
    
    /**
     * Lets the first planet Init skip the background collection that later successful Init calls
     * start.
     */
    private boolean m_bFirstPlanetInit;
    
    /**
     * Milliseconds read from the economy-mode preference and returned by GetEconomyDelay once the
     * start-up frames are over.
     */
    private volatile long m_lEconomyDelay = 0;
    
    /**
     * Number of failed scene builds already reported; once two have been reported the next failure
     * shuts the renderer down.
     */
    private int m_iLogSteps = 0; 
    
    /**
     * Consecutive frames in which any planet or the sky reports an error, capped at 101 by
     * checkInitErrors.
     */
    private int m_iErrSteps = 0; 
    
    /**
     * Counts the two start-up frames: at 0 the frame only clears, at 1 it builds the scene, from 2
     * on it draws.
     */
    private int m_iFirstSkipFrames = 0;

    private Vector3f m_pos;
    private Vector3f m_targ;
    private Vector3f m_up;
    private Vector3f m_viewVec;
    
    /**
     * Shader inputs: the eye position as x, y, z, 1, and the sun constants as cos and sin of the
     * chosen sun angle, 1.02, and a specular value.
     */
    private float[] m_ShEyePos;
    private float[] m_ShSunConst;
    /**
     * Planet offset passed to the draw calls; RenderLiveWallpaper resets it to the origin each
     * frame.
     */
    private float[] m_OffsetPlanet;
    
    /**
     * Scratch vectors and arrays reused each frame for rotations and for the camera and sun data
     * handed to the Sun draw calls, so the frame loop does not create new ones here.
     */
    Vector3f m_tmpRotVec;
    Vector3f m_tmpViewVec;
    float[]  m_tmPos;
    float[]  m_tmUp;
    float[]  m_tmRight;
    float[]  m_tmView;
    float[]  m_tmCamEye;
    float[]  m_tmCamTarg;
    
    /**
     * Static background settings: the image scheme, where "0" means no image, whether the
     * Background must be rebuilt, and whether the image is enabled.
     */
    private String  m_sWallpaper;
    private boolean m_bWallpaperChanged;
    private boolean m_sUseWallpaper;
    /**
     * Preview and day-dream modes force the live scene; preview also halves scroll rotation and
     * leaves the stored wallpaper-changed flag untouched.
     */
    private boolean m_bPreviewMode;
    private boolean m_bDayDreamOn;
    /**
     * Last surface width seen; a different width forces the Background to be rebuilt for the new
     * size.
     */
    private int     m_iPrevWidth;
    private boolean m_bIsTVMode;
    private boolean m_bIsLockScreen;
    /**
     * Set by a double tap or the TV timer so the next ChangePlanet picks and saves a new planet.
     */
    private boolean m_bDoubleTapCmd;
    
    private boolean m_bFirstTimePlanetReady;
    /**
     * Frames since start or since a lock-screen change: below 10 Update only sets the sun
     * constants, below 5 the static wallpaper fades in, and 100 marks the warm-up as finished.
     */
    private int     m_iFirstFrames;
    /**
     * Frames left in a planet-change fade, counted down once per Update; 0 means no change is
     * running.
     */
    private int     m_iChangePlanetMode;
    /**
     * True until the first ChangePlanet, which is called with bForce set.
     */
    private boolean m_bFirstPlanetChange;
    
    /**
     * Planet indices from WpConst; PLANET_IDX_DISABLED means no planet is drawn and the sun is
     * shown on its own.
     */
    private int m_iCurrentPlanet;
    private int m_iPreviousPlanet;
    
    /**
     * Gesture smoothing: each buffer keeps the last five values and its position counts the filled
     * slots; m_zoomFreeze holds automatic zoom still for a number of frames after a pinch, and
     * m_iScrollStepsToFinish keeps scroll inertia running after a scroll ends.
     */
    private int m_iScaleFilterPos;
    private int m_iScrollFilterPos;
    private float m_fScaleFilterArray[];
    private float m_fScrollXFilterArray[];
    private float m_fScrollYFilterArray[];
    private boolean m_bOnScrollMode;
    private boolean m_bOnScaleMode;
    private int m_zoomFreeze;
    private int m_iScrollStepsToFinish;
    
    /**
     * Normal-view camera path: current distance, target, remaining time, elapsed time and per-step
     * increment; the restarted flag switches on eased motion and the CAM_DIST_MIN_REAL floor once
     * the first timer has run out.
     */
    private float m_distance;
    private float m_distNew;
    private float m_distTime;
    private float m_distTime2;
    private float m_distInc;
    private boolean m_distanceRestarted;
    /**
     * Horizontal target offset with the same target, timer and increment scheme as the distance;
     * the vertical offset below reuses the X timers.
     */
    private float m_offsX;
    private float m_offsXNew;
    private float m_offsXTime;
    private float m_offsXTime2;
    private float m_offsXInc;
    private boolean m_offsXRestarted;
    private float m_offsY;
    private float m_offsYNew;
    private float m_offsYInc;
    
    /**
     * Free-running sun angle advanced by UpdateSun, and a day angle that follows the navigator;
     * prepareSunPosition picks one of the two for lighting.
     */
    private float m_fSunAngle;
    private float m_fSunAngleDay;

    /**
     * User settings loaded by ReadSettings; the brightness, saturation and colour levels are
     * passed straight to the sky and planet draw calls.
     */
    private boolean m_bShowSecondaryPlanet;
    private boolean m_bShowNightSideStandard;
    private boolean m_bShowNightSideOrbital;
    private boolean m_bShowNightSideEarthOnly;
    private int     m_sSunSpeed;
    private int     m_sAnimationSpeed;
    private int     m_sSkyBrightness;
    private int     m_sSkySaturation;
    private int     m_sPlanetBrightness;
    private int     m_sPlanetSaturation;
    private int     m_sCameraDistance;
    private int     m_sCameraAnimation;
    private int     m_sEarthColor;
    private boolean m_bInterDoubleTapEnabled;
    private boolean m_bInterScaleEnabled;
    private boolean m_bInterScrollEnabled;
    private boolean m_bPlanetsAutoChangeEnabled;
    /**
     * Touch sensitivity multipliers derived in ReadSettings, equal to 1.0 at the middle level of
     * 5.
     */
    private float   m_sfSensitivityRotation;
    private float   m_sfSensitivityZoom;
    /**
     * TV-mode auto-change interval in minutes; 0 turns the timer off.
     */
    private int     m_iPlanetsChangeInterval;

    /**
     * Camera view choice: all-view alternates normal and orbital at each planet change, normal is
     * the free camera, and orbital looks from one of the enabled sides with the given distance and
     * angle.
     */
    boolean m_bAllViewEnabled;
    boolean m_bNormalView;
    boolean m_bOrbitalLeft;
    boolean m_bOrbitalRight;
    boolean m_bOrbitalTop;
    boolean m_bOrbitalBottom;
    int m_iOrbitalPosition;
    float m_fOrbitalAngle;
    float m_fOrbitalDistance;
    
    /**
     * Only stores the context; every GL and scene object is created later inside onDrawFrame.
     */
    public MainWallpaperRenderer(final Context activityContext) {
    	mActivityContext = activityContext;
    }
    
    /**
     * Writes the fixed time value 100 under the given planet key through the helper; it runs in
     * CreateAllObjects right after the helper is constructed.
     */
    private void SaveAllPlanetsUnlockedState() {    	
    	m_BonusPlanetsHelper.SetPlanetTime("PLANET_IDX_NIBIRU", 100L);
    }
    
    private BonusPlanetsHelper m_BonusPlanetsHelper;
    
    /**
     * Any positive stored value turns on TV mode, which adds a screen-width check for low
     * resolution and enables the timed planet change.
     */
    private void ReadSettingsTvMode() {
    	final SharedPreferences preferences = mActivityContext.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
    	int iIsTv = preferences.getInt("key_sstore_planets_is_tv", 0);
    	
    	if (iIsTv > 0) m_bIsTVMode = true; else m_bIsTVMode = false;
    }
    
    /**
     * Supplies a shared texture memory manager; it only takes effect if set before the second
     * frame, when CreateAllObjects hands it to the scene objects.
     */
    public void SetMemMgr(final TextureMemMgr memMgr) {
    	m_MemMgr = memMgr;
    }
    
    public void EnablePreviewMode(final boolean bEnable) {
    	m_bPreviewMode = bEnable;
    }
    
    public void EnableDayDream() {
    	m_bDayDreamOn = true;
    }
    
    /**
     * Returns 30 until both start-up frames have passed, then the economy value, which stays 0
     * until ReadSettings has run.
     */
    public long GetEconomyDelay() {
    	if(m_iFirstSkipFrames < 2) {
    		return 30;
    	} else {
    		return m_lEconomyDelay;
    	}
    }
    
	/**
	 * Reports whether the keyguard is in restricted input mode. In day-dream mode, when the
	 * keyguard service is unavailable, or on any exception it reports false.
	 */
	private boolean IsLockScreen(final Context context) {
    	try {
			if (!m_bDayDreamOn) {
				final KeyguardManager myKM = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
				if (myKM != null) {
					if (myKM.inKeyguardRestrictedInputMode()) {
						return true;
					}
				}
			}
    	} catch (Exception e) {
    		Log.e("Error:", "IsLockScreen() FAIL");
    		e.printStackTrace();
    	}
		return false;
    }
    
    /**
     * Loads all scene preferences. It calls m_Navigator, so it must run after CreateAllObjects,
     * and ChangePlanet runs it again at each planet change so edited preferences take effect then.
     * The string-valued entries go through Integer.parseInt and must hold decimal integers.
     */
    private void ReadSettings() {
    	final SharedPreferences preferences = mActivityContext.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
    	
    	m_sUseWallpaper = preferences.getBoolean("key_sstore_use_lockscreen_scheme", false);
    	m_sWallpaper = preferences.getString("key_sstore_lockscreen_image_scheme", "0");
    	m_bWallpaperChanged = preferences.getBoolean("key_sstore_lockscreen_changed_scheme", false);
    	
    	// A scheme of "0" means no image, so the static wallpaper is turned off even when its
    	// switch is on.
    	if("0".equals(m_sWallpaper)) {
    		m_sUseWallpaper = false;
    	}
    	
    	if(m_bIsTVMode) {
    		String valInt = preferences.getString("key_autochange_interval_scheme", "5");
    		m_iPlanetsChangeInterval = Integer.parseInt(valInt);
    	}
    	int iCamType = 0;
    	String valInt = preferences.getString("key_sstore_camera_view_scheme", "0");
    	iCamType = Integer.parseInt(valInt);
    	
    	// Camera type 0 enables both views and picks one at random, 1 is normal only, any other
    	// value is orbital only; ChangePlanet may still flip the random pick.
    	if(iCamType == 0) {
    		m_bAllViewEnabled = true;
    		m_bNormalView = false;
    		float fRand = getRandom();
    		if(fRand < 0.5f) {
    			m_bNormalView = true;
    		} else {
    			m_bNormalView = false;
    		}
    	} else if(iCamType == 1) {
    		m_bAllViewEnabled = false;
    		m_bNormalView = true;
    	} else {
    		m_bAllViewEnabled = false;
    		m_bNormalView = false;
    	}
    	
		// Orbital sides default to left, right and bottom; top stays off unless stored.
		m_bOrbitalLeft = preferences.getBoolean("key_sstore_orbital_view_left_scheme", true);
		m_bOrbitalRight = preferences.getBoolean("key_sstore_orbital_view_right_scheme", true);
		m_bOrbitalTop = preferences.getBoolean("key_sstore_orbital_view_top_scheme", false);
		m_bOrbitalBottom = preferences.getBoolean("key_sstore_orbital_view_bottom_scheme", true);
		
		m_bShowSecondaryPlanet = preferences.getBoolean("key_sstore_show_secondary_planet_scheme", true);
		m_bShowNightSideStandard = preferences.getBoolean("key_sstore_show_night_side_standard_scheme", true);
		m_bShowNightSideOrbital = preferences.getBoolean("key_sstore_show_night_side_orbital_scheme", true);
		m_bShowNightSideEarthOnly = preferences.getBoolean("key_sstore_show_night_side_only_earth_scheme", true);
		
		String valInt1 = preferences.getString("key_earth_color_scheme", "3");
		m_sEarthColor = Integer.parseInt(valInt1);
		valInt1 = preferences.getString("key_camera_distance_scheme", "0");
		m_sCameraDistance = Integer.parseInt(valInt1);
		valInt1 = preferences.getString("key_camera_animation_scheme", "0");
    	m_sCameraAnimation = Integer.parseInt(valInt1);
    	// The camera animation setting is pushed into the navigator as soon as it is read.
    	m_Navigator.SetCameraAnimationMode(m_sCameraAnimation);
		
		m_sSunSpeed = preferences.getInt("key_sstore_sun_speed_scheme", WpConst.DEF_SUN_SPEED);  
		m_sAnimationSpeed = preferences.getInt("key_animation_speed_scheme", WpConst.DEF_ANIMATION_SPEED); 
		
		m_sSkySaturation = preferences.getInt("key_sky_saturation_scheme", WpConst.DEF_SATURATION);  
		m_sPlanetSaturation = preferences.getInt("key_planet_saturation_scheme", WpConst.DEF_SATURATION); 
		
		m_sSkyBrightness = preferences.getInt("key_sky_brightness_scheme", WpConst.DEF_BRIGHTNESS); 
		m_sPlanetBrightness = preferences.getInt("key_planet_brightness_scheme", WpConst.DEF_BRIGHTNESS); 
		
		m_bInterScaleEnabled = preferences.getBoolean("key_allow_interactions_scale_scheme", true);
		m_bInterScrollEnabled = preferences.getBoolean("key_allow_interactions_scroll_scheme", true);
		m_bInterDoubleTapEnabled = preferences.getBoolean("key_allow_interactions_doubletap_scheme", true);
		m_bPlanetsAutoChangeEnabled = preferences.getBoolean("key_allow_interactions_autochange_scheme", true);
		
		// Maps the stored level to a multiplier with 5 as 1.0: above 5 each step adds 0.25, below
		// it each step removes one sixth, so level 9 gives 2.0 and level 1 gives (1 − 5)/6 + 1,
		// about 0.33.
		int iSens = preferences.getInt("key_sstore_sensitivity_rotation_pref_scheme", WpConst.DEF_SENS_ROTATION);
		if(iSens >= 5) {
			m_sfSensitivityRotation = (iSens - 5) / 4.0F + 1.0F;
		} else {
			m_sfSensitivityRotation = (iSens - 5) / 6.0F + 1.0F;
		}
		iSens = preferences.getInt("key_sstore_sensitivity_zoom_pref_scheme", WpConst.DEF_SENS_ZOOM);
		if(iSens >= 5) {
			m_sfSensitivityZoom = (iSens - 5) / 4.0F + 1.0F;
		} else {
			m_sfSensitivityZoom = (iSens - 5) / 6.0F + 1.0F;
		}
		
		// The economy delay is stored as a string of milliseconds.
		String valInt2 = preferences.getString("key_sstore_economy_mode_pref_scheme", "0");
    	m_lEconomyDelay = Integer.parseInt(valInt2);
    }
    
    /**
     * Projection for the sky pass. Portrait screens (aspect under 1) get a 1.5 times wider
     * vertical field, and the far plane of 210 leaves room for the sky camera placed 99 units out.
     * The model matrix is identity, so the MVP is projection times view.
     */
    private void ResizeForSky() {
        float fFov;
        if(m_fAspect < 1.0f) {
        	fFov = 77.14285f;
        } else {
        	fFov = 51.42857f;
        }
        Matrix.perspectiveM(mProjectionMatrix, 0, fFov, m_fAspect, 0.01f, 210.0f);
		Matrix.setIdentityM(mModelMatrix, 0);
    	Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);               
    	Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);   
    }
    
    /**
     * Projection for the planet, sun and fader passes, with the same 1.5 portrait widening (67.5
     * against 45 degrees) and a far plane of 35.
     */
    private void ResizeMain() {
    	float fFov;
        if(m_fAspect < 1.0f) {  
        	fFov = 67.5f;
        } else {
        	fFov = 45.0f;
        }
    	    	
        Matrix.perspectiveM(mProjectionMatrix, 0, fFov, m_fAspect, 0.01f, 35.0f);
        Matrix.setIdentityM(mModelMatrix, 0);
    	Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);               
    	Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
    }

    /**
     * Builds the whole scene once under m_oLock. A failed memory manager returns, and an exception
     * is printed and swallowed, before m_bAllObjectsCreated is set, which makes
     * CanProceedRendering retry on later frames and finally shut down.
     */
    private void CreateAllObjects()	{
    	try {
    		synchronized(m_oLock)	{
    			if(m_bAllObjectsCreated == false) {
    				// Starts a background collection before the large texture allocations that
    				// follow.
    				FullFreeMemory();
    				
    		        // Defaults are written and older preferences migrated before any setting is
    		        // read below.
    		        WpConst.setDefaultPrefsMobile(mActivityContext);
    		        
    		        // Migrate old prefs for the new code
    		        WpConst.migratePrefs(mActivityContext);
        			
        			// Bonus planets helper
    		        m_BonusPlanetsHelper = new BonusPlanetsHelper(mActivityContext);
    		        	
		        	// System display metrics give the screen width used by the TV resolution
		        	// check.
		        	final Resources system = Resources.getSystem();
		            final DisplayMetrics dm = system.getDisplayMetrics();
		            
		        	// Devices whose total memory is below MIN_MEMORY_HIRES run in low-resolution
		        	// mode; a zero reading is ignored.
		        	final ActivityManager activityManager = (ActivityManager) mActivityContext.getSystemService(Context.ACTIVITY_SERVICE);
		            if(activityManager != null) {
		            	final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		            	activityManager.getMemoryInfo(mi);
		            	long lMem = mi.totalMem;
		            	if(lMem > 0 && lMem < WpConst.MIN_MEMORY_HIRES) {
		            		m_bLowResMode = true;
		            	}
		            }
		            // Needs m_BonusPlanetsHelper, which is created just above.
		            SaveAllPlanetsUnlockedState();
		            
		            // Read TV mode type
		            ReadSettingsTvMode();
		            
		            // TV screens narrower than 1600 pixels also use low resolution.
		            if(m_bIsTVMode)	{  // TV OpenGL render mode
		            	if(dm.widthPixels < 1600) {
		            		m_bLowResMode = true;
		            	}
		            }
		            // A manager from SetMemMgr is reused when present; low-memory mode must be
		            // enabled before Init, and a manager that still fails to initialise aborts the
		            // build.
		            if(m_MemMgr == null) {
		            	CrashLog.Log("Create MemMgr");
		            	m_MemMgr = new TextureMemMgr();
		            } else {
		            	CrashLog.Log("Use global MemMgr");
		            }
		            if(!m_MemMgr.IsInited()) {
		            	CrashLog.Log("Try init MemMgr");
		            	if(m_bLowResMode) {
		            		m_MemMgr.EnableLowMem();
		            	}
		            	m_MemMgr.Init();
		            } else {
		            	CrashLog.Log("MemMgr already inited");
		            }
		            if(!m_MemMgr.IsInited()) {
		            	CrashLog.Log("MemMgr not inited FAIL");
		            	return;
		            }
		            // The manager's own low-memory state replaces whatever the checks above
		            // decided.
		            m_bLowResMode = m_MemMgr.IsLowMem();
		            // Filters, matrices and all scene state are reset before the objects that read
		            // them are built.
		            InitBaseObjects();
	        		m_TextureHelper = new TextureHelper();
	        		m_GeometryMgr = new GeometryMgr(mActivityContext, m_MemMgr);
	        		// Created and warmed up here; getRandom depends on it from this point on.
	        		m_Rand = new FilteredRandomFloat();
	        		InitRandom();
	        		m_Navigator = new Navigator();
	        		m_Fader = new Fader(mActivityContext, WpConst.FADER_SCALE);
	        		m_Wallpaper = new Background(mActivityContext, m_TextureHelper);
	
	        		// Each planet below receives the context, the low-resolution flag, the memory
	        		// manager, the texture helper and the geometry manager, then both its full and
	        		// its low-resolution texture IDs.
	        		m_Sky = new Sky(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
	
	        		m_Sky.SetTextureId(WpConst.PLANET_SKY_TEXTURE_ID_PNG);
	        		m_Sky.SetTextureIdLow(WpConst.PLANET_SKY_TEXTURE_ID_LOW_PNG);
	        		
	        		m_Mercury = new PlanetMercury(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
	        		
	        		m_Mercury.SetTextureId(WpConst.PLANET_MERCURY_MAP_TEXTURE_ID, WpConst.PLANET_MERCURY_BUMP_TEXTURE_ID, WpConst.PLANET_MERCURY_BUMP_ALPHA_TEXTURE_ID);
	        		m_Mercury.SetTextureIdLow(WpConst.PLANET_MERCURY_MAP_TEXTURE_ID_LOW, WpConst.PLANET_MERCURY_BUMP_TEXTURE_ID_LOW, WpConst.PLANET_MERCURY_BUMP_ALPHA_TEXTURE_ID_LOW);
	        				
	        		m_Venus = new PlanetVenus(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
	        		m_Venus.SetTextureId(
	        			WpConst.PLANET_VENUS_MAP_TEXTURE_ID,
	        			WpConst.PLANET_VENUS_BUMP_TEXTURE_ID,
	        			WpConst.PLANET_VENUS_BUMP_ALPHA_TEXTURE_ID,
	        			WpConst.PLANET_VENUS_CLOUD_TEXTURE_ID,
	        			WpConst.PLANET_VENUS_CLOUD_ALPHA_TEXTURE_ID);
	        		m_Venus.SetTextureIdLow(
	    	        	WpConst.PLANET_VENUS_MAP_TEXTURE_ID_LOW,
	    	        	WpConst.PLANET_VENUS_BUMP_TEXTURE_ID_LOW,
	    	        	WpConst.PLANET_VENUS_BUMP_ALPHA_TEXTURE_ID_LOW,
	    	        	WpConst.PLANET_VENUS_CLOUD_TEXTURE_ID_LOW,
	    	        	WpConst.PLANET_VENUS_CLOUD_ALPHA_TEXTURE_ID_LOW);
	
	        		m_Earth = new PlanetEarth(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
	        		
	        		m_Earth.SetTextureId(
	        			WpConst.PLANET_EARTH_MAP_TEXTURE_ID,
	        			WpConst.PLANET_EARTH_MAP_ALPHA_TEXTURE_ID,
	        			WpConst.PLANET_EARTH_MAP_NIGHT_TEXTURE_ID,
	        			WpConst.PLANET_EARTH_BUMP_TEXTURE_ID,
	        			WpConst.PLANET_EARTH_BUMP_ALPHA_TEXTURE_ID,
	        			WpConst.PLANET_EARTH_CLOUD_TEXTURE_ID,
	        			WpConst.PLANET_EARTH_CLOUD_ALPHA_TEXTURE_ID);
	        		m_Earth.SetTextureIdLow(
		        		WpConst.PLANET_EARTH_MAP_TEXTURE_ID_LOW,
		        		WpConst.PLANET_EARTH_MAP_ALPHA_TEXTURE_ID_LOW,
		        		WpConst.PLANET_EARTH_MAP_NIGHT_TEXTURE_ID_LOW,
		        		WpConst.PLANET_EARTH_BUMP_TEXTURE_ID_LOW,
		        		WpConst.PLANET_EARTH_BUMP_ALPHA_TEXTURE_ID_LOW,
		        		WpConst.PLANET_EARTH_CLOUD_TEXTURE_ID_LOW,
		        		WpConst.PLANET_EARTH_CLOUD_ALPHA_TEXTURE_ID_LOW);		    		
	        		// Earth and Moon also take a satellite texture; they are the two bodies whose
	        		// Draw receives m_bShowSecondaryPlanet.
	        		m_Earth.SetTextureIdSat(WpConst.PLANET_SMALL_MOON_TEXTURE_ID_PNG);
	        		
	        		m_Moon = new PlanetMoon(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
	        		
	        		m_Moon.SetTextureId(WpConst.PLANET_MOON_MAP_TEXTURE_ID, WpConst.PLANET_MOON_BUMP_TEXTURE_ID, WpConst.PLANET_MOON_BUMP_ALPHA_TEXTURE_ID);
	        		m_Moon.SetTextureIdLow(WpConst.PLANET_MOON_MAP_TEXTURE_ID_LOW, WpConst.PLANET_MOON_BUMP_TEXTURE_ID_LOW, WpConst.PLANET_MOON_BUMP_ALPHA_TEXTURE_ID_LOW);
	        		m_Moon.SetTextureIdSat(WpConst.PLANET_SMALL_EARTH_TEXTURE_ID_PNG);
	        		
	        		m_Mars = new PlanetMars(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
	        		m_Mars.SetTextureId(WpConst.PLANET_MARS_MAP_TEXTURE_ID_PNG, WpConst.PLANET_MARS_BUMP_TEXTURE_ID_PNG, WpConst.PLANET_MARS_BUMP_ALPHA_TEXTURE_ID_PNG);
	        		m_Mars.SetTextureIdLow(WpConst.PLANET_MARS_MAP_TEXTURE_ID_LOW_PNG, WpConst.PLANET_MARS_BUMP_TEXTURE_ID_LOW_PNG, WpConst.PLANET_MARS_BUMP_ALPHA_TEXTURE_ID_LOW_PNG);
	        		
	        		m_Jupiter = new PlanetJupiter(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
					m_Jupiter.SetTextureId(WpConst.PLANET_JUPITER_MAP_TEXTURE_ID, WpConst.PLANET_JUPITER_MAP_ALPHA_TEXTURE_ID, WpConst.PLANET_JUPITER_BUMP_TEXTURE_ID);
					m_Jupiter.SetTextureIdLow(WpConst.PLANET_JUPITER_MAP_TEXTURE_ID_LOW, WpConst.PLANET_JUPITER_MAP_ALPHA_TEXTURE_ID_LOW, WpConst.PLANET_JUPITER_BUMP_TEXTURE_ID_LOW);		    		
					
					m_Saturn = new PlanetSaturn(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
					m_Saturn.SetTextureId(WpConst.PLANET_SATURN_MAP_TEXTURE_ID, WpConst.PLANET_SATURN_MAP_ALPHA_TEXTURE_ID, WpConst.PLANET_SATURN_BUMP_TEXTURE_ID, WpConst.PLANET_SATURN_RING_TEXTURE_ID, WpConst.PLANET_SATURN_RING_ALPHA_TEXTURE_ID);
					m_Saturn.SetTextureIdLow(WpConst.PLANET_SATURN_MAP_TEXTURE_ID_LOW, WpConst.PLANET_SATURN_MAP_ALPHA_TEXTURE_ID_LOW, WpConst.PLANET_SATURN_BUMP_TEXTURE_ID_LOW, WpConst.PLANET_SATURN_RING_TEXTURE_ID_LOW, WpConst.PLANET_SATURN_RING_ALPHA_TEXTURE_ID_LOW);
					
					m_Uranus = new PlanetUranus(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);
					m_Uranus.SetTextureId(WpConst.PLANET_URANUS_MAP_TEXTURE_ID, WpConst.PLANET_URANUS_MAP_ALPHA_TEXTURE_ID, WpConst.PLANET_URANUS_BUMP_TEXTURE_ID, WpConst.PLANET_URANUS_RING_TEXTURE_ID, WpConst.PLANET_URANUS_RING_ALPHA_TEXTURE_ID);
					m_Uranus.SetTextureIdLow(WpConst.PLANET_URANUS_MAP_TEXTURE_ID_LOW, WpConst.PLANET_URANUS_MAP_ALPHA_TEXTURE_ID_LOW, WpConst.PLANET_URANUS_BUMP_TEXTURE_ID_LOW, WpConst.PLANET_URANUS_RING_TEXTURE_ID_LOW, WpConst.PLANET_URANUS_RING_ALPHA_TEXTURE_ID_LOW);
					
					m_Neptune = new PlanetNeptune(mActivityContext, m_bLowResMode, m_MemMgr, m_TextureHelper, m_GeometryMgr);		    		
					m_Neptune.SetTextureId(WpConst.PLANET_NEPTUNE_MAP_TEXTURE_ID, WpConst.PLANET_NEPTUNE_MAP_ALPHA_TEXTURE_ID, WpConst.PLANET_NEPTUNE_BUMP_TEXTURE_ID, WpConst.PLANET_NEPTUNE_RING_TEXTURE_ID, WpConst.PLANET_NEPTUNE_RING_ALPHA_TEXTURE_ID);
					m_Neptune.SetTextureIdLow(WpConst.PLANET_NEPTUNE_MAP_TEXTURE_ID_LOW, WpConst.PLANET_NEPTUNE_MAP_ALPHA_TEXTURE_ID_LOW, WpConst.PLANET_NEPTUNE_BUMP_TEXTURE_ID_LOW, WpConst.PLANET_NEPTUNE_RING_TEXTURE_ID_LOW, WpConst.PLANET_NEPTUNE_RING_ALPHA_TEXTURE_ID_LOW);
					
					// The sun takes texture IDs for its shine, star, disk, glow and ray layers and
					// has no low-resolution set.
					m_Sun = new Sun(mActivityContext, m_MemMgr, m_TextureHelper);
					m_Sun.SetTextureId_Shine8(WpConst.SUN_SHINE_8_TEXTURE_ID);
					m_Sun.SetTextureId_Shine3(WpConst.SUN_SHINE_3_TEXTURE_ID);
					m_Sun.SetTextureId_Shine0(WpConst.SUN_SHINE_0_TEXTURE_ID);
					m_Sun.SetTextureId_SunStar(WpConst.SUN_STAR_TEXTURE_ID);
					m_Sun.SetTextureId_SunDisk(WpConst.SUN_DISK_TEXTURE_ID, WpConst.SUN_DISK_ALPHA_TEXTURE_ID);
					m_Sun.SetTextureId_SunGlow(WpConst.SUN_GLOW_TEXTURE_ID, WpConst.SUN_GLOW_ALPHA_TEXTURE_ID);
					m_Sun.SetTextureId_Ray0(WpConst.SUN_RAY_0_TEXTURE_ID);
					m_Sun.SetTextureId_Ray1(WpConst.SUN_RAY_1_TEXTURE_ID);
	        				
					// Set last so that a throw anywhere above leaves the scene marked as not
					// created.
					m_bAllObjectsCreated = true;
    			} 
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Allocates the filter buffers, matrices and scratch vectors and sets each animation and
     * setting field to a default; ReadSettings later overwrites the settings part.
     */
    private void InitBaseObjects() {
    	m_fScaleFilterArray = new float[5];
    	m_fScaleFilterArray[0] = 0.0f;
    	m_fScaleFilterArray[1] = 0.0f;
    	m_fScaleFilterArray[2] = 0.0f;
    	m_fScaleFilterArray[3] = 0.0f;
    	m_fScaleFilterArray[4] = 0.0f;
    	m_fScrollXFilterArray = new float[5];
    	m_fScrollXFilterArray[0] = 0.0f;
    	m_fScrollXFilterArray[1] = 0.0f;
    	m_fScrollXFilterArray[2] = 0.0f;
    	m_fScrollXFilterArray[3] = 0.0f;
    	m_fScrollXFilterArray[4] = 0.0f;
    	m_fScrollYFilterArray = new float[5];
    	m_fScrollYFilterArray[0] = 0.0f;
    	m_fScrollYFilterArray[1] = 0.0f;
    	m_fScrollYFilterArray[2] = 0.0f;
    	m_fScrollYFilterArray[3] = 0.0f;
    	m_fScrollYFilterArray[4] = 0.0f;
    	
        m_OffsetPlanet = new float[4];
        mModelMatrix = new float[16];
        mViewMatrix = new float[16];
        mProjectionMatrix = new float[16];
        mMVPMatrix = new float[16];
        m_pos = new Vector3f();
        m_targ = new Vector3f();
        m_up = new Vector3f();
        m_viewVec = new Vector3f();
        m_ShEyePos = new float[4];
        m_ShSunConst = new float[4];
        m_tmpRotVec = new Vector3f();
        m_tmpViewVec = new Vector3f();
        m_tmPos = new float[3];
        m_tmPos[0] = 0.0f;
        m_tmPos[1] = 0.0f;
        m_tmPos[2] = 0.0f;
        m_tmUp = new float[3];
        m_tmUp[0] = 0.0f;
        m_tmUp[1] = 0.0f;
        m_tmUp[2] = 0.0f;
        m_tmRight = new float[3];
        m_tmRight[0] = 0.0f;
        m_tmRight[1] = 0.0f;
        m_tmRight[2] = 0.0f;
        m_tmView = new float[3];
        m_tmView[0] = 0.0f;
        m_tmView[1] = 0.0f;
        m_tmView[2] = 0.0f;
        m_tmCamEye = new float[3];
        m_tmCamEye[0] = 0.0f;
        m_tmCamEye[1] = 0.0f;
        m_tmCamEye[2] = 0.0f;
        m_tmCamTarg = new float[3];
        m_tmCamTarg[0] = 0.0f;
        m_tmCamTarg[1] = 0.0f;
        m_tmCamTarg[2] = 0.0f;
        m_sWallpaper = "0";
        m_bWallpaperChanged = false;
        m_sUseWallpaper = false;
        m_iPrevWidth = 0;
        m_bIsLockScreen = false;
        m_bDoubleTapCmd = false;
        m_bFirstTimePlanetReady = false;
        m_iFirstFrames = 0;
        m_bFirstPlanetChange = true;
        
        m_iChangePlanetMode = 0;
        // No planet is selected until the first ChangePlanet.
        m_iCurrentPlanet = WpConst.PLANET_IDX_DISABLED;
        m_iPreviousPlanet = WpConst.PLANET_IDX_DISABLED;
        
        m_bFirstUpdate = true;
        m_bFirstPlanetInit = true;
        m_lCurTime = 0;
        m_lPrevTime = 0;
        
        m_lStartTime = 0;
        
        // Filters
        m_zoomFreeze = 0;
        
        m_bOnScaleMode = false;
        m_bOnScrollMode = false;
        m_iScrollStepsToFinish = 0;
        m_iScaleFilterPos = 0;
        m_iScrollFilterPos = 0;
        
        // Normal view vars
        m_distanceRestarted = false;
        m_offsXRestarted = false;
        
        // Starting distance that stands until Update's first call lets InitCameraDistanceAndOffset
        // pick the real one.
        m_distance = 6.0f;
        m_distNew = 0.0f;
        m_distTime = 0.0f;
        m_distTime2 = 0.0f;
        m_distInc = 0.0f;
        m_offsX = 0.0f;
        m_offsXNew = 0.0f;
        m_offsXTime = 0.0f;
        m_offsXTime2 = 0.0f;
        m_offsXInc = 0.0f;
        m_offsY = 0.0f;
        m_offsYNew = 0.0f;
        m_offsYInc = 0.0f;
        
        m_fSunAngle = 0.0f;
        m_fSunAngleDay = 0.0f;
        
        m_bShowSecondaryPlanet = true;
        m_bShowNightSideStandard = true;
        m_bShowNightSideOrbital = true;
        m_bShowNightSideEarthOnly = true;
        
        m_sSunSpeed = WpConst.DEF_SUN_SPEED;
        m_sAnimationSpeed = WpConst.DEF_ANIMATION_SPEED;
        m_sSkyBrightness = WpConst.DEF_BRIGHTNESS;
        m_sSkySaturation = WpConst.DEF_SATURATION;
        m_sPlanetBrightness = WpConst.DEF_BRIGHTNESS;
        m_sPlanetSaturation = WpConst.DEF_SATURATION;
        m_sCameraDistance = WpConst.CAM_ALL_DISTANCE;
        m_sCameraAnimation = 0;
        m_sEarthColor = 3;
        m_bInterDoubleTapEnabled =  true;
        m_bInterScaleEnabled = true;
        m_bInterScrollEnabled = true;
        m_bPlanetsAutoChangeEnabled = true;
        m_sfSensitivityRotation = 1.0f;
        m_sfSensitivityZoom = 1.0f;
        m_iPlanetsChangeInterval = 0;

        m_bAllViewEnabled = true;
        m_bNormalView = false;
        m_bOrbitalLeft = true;
        m_bOrbitalRight = true;
        // This default differs from ReadSettings, where top is off; ChangePlanet runs ReadSettings
        // before any orbital side is chosen.
        m_bOrbitalTop = true;
        m_bOrbitalBottom = true;
        // Orbital defaults: left side, angle 0.5 and distance 1.6; generateOrbitalPosition
        // replaces them with a negative distance and angle.
        m_iOrbitalPosition = WpConst.ORBITAL_LEFT;
        m_fOrbitalAngle = 0.5f;
        m_fOrbitalDistance = 1.6f;
    }

    /**
     * For a random value r the angle is −π + 2πr, so r = 0.25 gives −π/2.
     */
    private void InitSunAngle() {
        final float fRand = getRandom();    	
    	m_fSunAngle = (-WpConst.fPI + WpConst.fTWOPI * fRand);
    }
    
    /**
     * Only marks the surface as not ready; the GL setup runs in onDrawFrame once the scene objects
     * exist.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {	
       	if(m_bDestroyed || m_bShutdown) return;
       	m_bSurfaceReady = false;
    }
    /**
     * GL state and a starting view for a new surface, run from onDrawFrame: black clear colour,
     * depth testing, alpha blending by source alpha for the passes that enable blending, and a
     * camera at z 3.5 looking at the origin.
     */
    public void onSurfaceCreatedBase() {
    	// Set the background clear color to black.
    	GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);       
        
        // Clear the color buffer.  
        GLES20.glClear( GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        
        // Enable depth testing
    	GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        
        // Enable texture mapping
    	GLES20.glEnable(GLES20.GL_TEXTURE_2D);
    	
    	GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Set the view matrix. This matrix can be said to represent the camera position.
        float eyeX = 0.0f;
        float eyeY = 0.0f;
        float eyeZ = 3.5f;

        float lookX = 0.0f;
        float lookY = 0.0f;
        float lookZ = 0.0f;

        float upX = 0.0f;
        float upY = 1.0f;
        float upZ = 0.0f;
       
        Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
    } 
	
    /**
     * Sets the viewport and the aspect ratio that ResizeForSky and ResizeMain reuse; the 72-degree
     * projection built here is replaced by those two each frame.
     */
    public void onConfigurationChanged(int width, int height) {
    	GLES20.glViewport(0, 0, width, height);

        // Create a new perspective projection matrix. The height will stay the same
        // while the width will vary as per aspect ratio.
        m_fAspect = (float) width / height;

        Matrix.perspectiveM(mProjectionMatrix, 0, 72.0f, m_fAspect, 0.01f, 300.0f);        
    }
    
    /**
     * Prepares the static background for a new surface size. It also restarts the warm-up counter:
     * 0 on the lock screen, 100 elsewhere.
     */
    protected void onSurfaceChangedWallpaper(int width, int height) {    	
     	m_bIsLockScreen = IsLockScreen(mActivityContext);
        if(m_bIsLockScreen) {
       	   	m_iFirstFrames = 0;
        } else {
        	m_iFirstFrames = 100;
        }
    	
    	// A new width requires a fresh Background built for that size.
    	if(m_iPrevWidth != width) {
    		m_iPrevWidth = width;
    		m_bWallpaperChanged = true;
    	}
    	
    	boolean bUseWallpaper = m_sUseWallpaper;
    	// The background is used only when an image scheme is set and the option is enabled.
    	if("0".equals(m_sWallpaper) || !m_sUseWallpaper) {
    		bUseWallpaper = false;
    	} else {
    		bUseWallpaper = true;
    	}
    	
    	if(bUseWallpaper) {
	    	if(m_bWallpaperChanged) {
	    		if(m_Wallpaper != null) {
	    			m_Wallpaper.onDestroy();
	    		}
	    		m_Wallpaper = new Background(mActivityContext, m_TextureHelper);
	    		m_bWallpaperChanged = false;
	    		// Clears the stored changed flag so the rebuild is not repeated; preview mode
	    		// leaves the flag for the real wallpaper.
	    		if(!m_bPreviewMode) {
	    			final SharedPreferences preferences = mActivityContext.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
	    			SharedPreferences.Editor editor = preferences.edit();
	    			editor.putBoolean("key_sstore_lockscreen_changed_scheme", false);
	    			editor.apply();
	    		}
	    	}
	    	// Passes the surface size and scheme to the background before it is drawn.
	    	m_Wallpaper.PreInit(width, height, m_sWallpaper);
    	}
    }

    /**
     * Stores the new size and requests the deferred setup; nothing is drawn until onDrawFrame has
     * applied it.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
       	if(m_bDestroyed || m_bShutdown) return;
       	m_bSurfaceReady = false;
       	m_iConfigurationWidth = width;
       	m_iConfigurationHeight = height;
       	m_bProceedBeforeUpdate = true;
    }
    
    /**
     * Gatekeeper for each frame; a pending shutdown becomes onDestroy here, on the GL thread.
     * After a failed build the first failure is logged with a toast, the second is only logged,
     * the third sets the shutdown flag. A geometry manager whose Init fails shows the toast and
     * shuts down at once.
     */
    private boolean CanProceedRendering() {
     	if(m_bShutdown) onDestroy();
       	if(m_bDestroyed || m_bShutdown) return false;
       	
       	// Ignore first two frames, objects are created on the second one
       	if(m_iFirstSkipFrames == 0) {
       		m_iFirstSkipFrames++;
       		GLES20.glClear( GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
			return false;
       	} else if(m_iFirstSkipFrames == 1) {
       		m_iFirstSkipFrames++;
       		CreateAllObjects();
       		GLES20.glClear( GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
			return false;
       	}
       	
    	if(!m_bAllObjectsCreated) {
    		// Reset state to retry object creation on the next frame
    		m_iFirstSkipFrames = 1;
    		GLES20.glClear( GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
    		if(m_iLogSteps < 2) {
    			m_iLogSteps++;
        		CrashLog.LogSend("MainWallpaperRenderer - onDrawFrame m_bAllObjectsCreated FAIL Msg show");
    			if(m_iLogSteps == 1) ShowInitializationErrorMsg();
    		} else {
    			m_bShutdown = true;
    		}
       		return false;
    	}
    	// Called every frame; the scene is drawn only when it returns true.
    	if(!m_GeometryMgr.Init()) {
    		CrashLog.LogSend("MainWallpaperRenderer - onDrawFrame m_GeometryMgr.Init FAIL Msg show");
    		ShowInitializationErrorMsg();
    		m_bShutdown = true;
       		return false;
    	}
    	return true;
    }

    @Override
    public void onDrawFrame(GL10 unused) {
    	if(!CanProceedRendering()) return;
    	
    	// Deferred surface setup, in order: GL state, then viewport and aspect, then the camera
    	// restart and planet choice, which re-read the settings, then the background, which needs
    	// the wallpaper settings just read.
    	if(m_bProceedBeforeUpdate) {
    		onSurfaceCreatedBase();
    	    onConfigurationChanged(m_iConfigurationWidth, m_iConfigurationHeight);
    		RestartAnimationAndPlanet();
    		onSurfaceChangedWallpaper(m_iConfigurationWidth, m_iConfigurationHeight);
    		m_bSurfaceReady = true;
    		m_bProceedBeforeUpdate = false;
    	}

    	// Nothing is drawn until the setup above has completed at least once for this surface.
    	if(!m_bSurfaceReady) return;
    	
    	// tmDt is the frame time in units of 33 ms, so 66 ms since the last frame gives 2.0; it is
    	// 1 on the first update, after a pause, or when the clock has not moved forward.
    	m_lCurTime = System.nanoTime() / 1000000L;
    	
    	double tmDt = 1.0f;
        
        if(!m_bFirstUpdate) {
        	if(m_lPrevTime != 0 && m_lCurTime > m_lPrevTime) {
            	tmDt = (m_lCurTime - m_lPrevTime) / 33.0;
        	} else {
        		tmDt = 1.0f;
        	}
        } else {
        	m_lPrevTime = 0;
        	tmDt = 1.0f;
        }
    	
    	m_lPrevTime = m_lCurTime;

    	GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
    	
       	// Shutdown may have been requested while the setup above ran.
       	if(m_bDestroyed || m_bShutdown) {
       		onDestroy();
    		return;
    	}
    	if(m_bSurfaceReady) {
    		// The in-render flag brackets Update and drawing so an onDestroy arriving meanwhile
    		// postpones releasing objects.
    		m_bInRenderProcess = true;
    		Update(tmDt);
    		RenderScene();
    		checkInitErrors();    		
    		m_bInRenderProcess = false;
    	}
    }

    /**
     * Clearing the previous time makes the first frame after resuming use a step of 1 instead of
     * the whole paused time.
     */
    public void onPaused() {
    	m_bVisible = false;
    	m_lPrevTime = 0;
    }
    
    public void onResume() {
    	m_bVisible = true;
    }
    
    /**
     * Adds sun speed × tmDt × SUN_SPEED_DEFAULT to the sun angle, folds it back by 2π once it
     * passes ±2π, then lets the sun object animate.
     */
    private void UpdateSun(double tmDt) {
    	float fAngleChange = m_sSunSpeed * ((float)tmDt * WpConst.SUN_SPEED_DEFAULT);
    	m_fSunAngle = m_fSunAngle + fAngleChange;
        if(m_fSunAngle > WpConst.fTWOPI) {
        	m_fSunAngle =  m_fSunAngle - WpConst.fTWOPI;
        } else if(m_fSunAngle < -WpConst.fTWOPI) {
        	m_fSunAngle =  m_fSunAngle + WpConst.fTWOPI;
        }    
    	m_Sun.Update(tmDt);
    }
    
    /**
     * Advances the scene by tmDt. The first call seeds the navigator, sun angle, camera path and
     * fader. While m_iFirstFrames is below 10 it only refreshes the sun constants and returns;
     * afterwards it handles TV auto-change, the planet-change fade, the sun, the planet, the
     * navigator and the camera path.
     */
    private void Update(double tmDt) {
    	m_iFirstFrames++;
    	
		if(m_bFirstUpdate) { 			
			m_lStartTime = System.currentTimeMillis();
			
			InitNavigatorUpdates();
			
			InitSunAngle();
			
			InitCameraDistanceAndOffset();
			
			m_Fader.Reset();
			// Off the lock screen the warm-up is skipped by setting the counter to 100.
			m_bIsLockScreen = IsLockScreen(mActivityContext);
    	    if(!m_bIsLockScreen) {
    	       	m_iFirstFrames = 100;
    	    }
			m_bFirstUpdate = false;
		}
		
		// Restart the first frames when the lock screen state changes
    	boolean bIsLockScreen = IsLockScreen(mActivityContext);
		// When the lock state flips, the warm-up restarts from 0 if the previous state was the
		// lock screen, which lets the static wallpaper fade in; otherwise it is skipped.
		if(bIsLockScreen != m_bIsLockScreen) {
			if(m_bIsLockScreen) {
				m_iFirstFrames = 0;
			} else {
				m_iFirstFrames = 100;
			}
			m_bIsLockScreen = bIsLockScreen;
		}

		// Scroll inertia is applied before anything reads the navigator this frame.
		CompleteScrollEnd();
		
		// Warm-up frames set only the sun direction; the day angle is the navigator angle plus
		// 3π/4 (2.356195).
		if(m_iFirstFrames < 10) {
			m_fSunAngleDay = m_Navigator.GetAngle() + 2.356195f;
			m_ShSunConst[0] = (float)Math.cos(m_fSunAngle);
        	m_ShSunConst[1] = (float)Math.sin(m_fSunAngle);
        	m_ShSunConst[2] = 1.02f;

			return;
		} else {
			// Holding the counter at 100 keeps it above the warm-up and fade thresholds.
			m_iFirstFrames = 100;
		}
		
		// TV mode auto change forced
		if(m_bIsTVMode) {
			// A positive interval triggers a double-tap style change once that many minutes have
			// passed since the last one; 5 minutes is 300000 ms.
			if(m_iPlanetsChangeInterval > 0) {
				final long tmpTime = System.currentTimeMillis();
				if(tmpTime - m_lStartTime > m_iPlanetsChangeInterval * 60 * 1000) {
					m_lStartTime = tmpTime;
					m_bDoubleTapCmd = true;
					InitiatePlanetChange();
				}
			}
		}
		
		float fPlanetAlpha = 1.0f;
		if(m_iChangePlanetMode > 0) {
			// Fade over N = PLANET_CHANGE_ITERATIONS frames: while at least 10 frames remain the
			// fade value rises 0.1 per frame from 0.1 to 1.0, and the planet is swapped when
			// exactly 10 frames have elapsed, which only happens when N is at least 20; in the
			// last 9 frames it falls from 0.9 to 0.1. With N = 20 the swap comes when the counter
			// reads 10.
			if(m_iChangePlanetMode >= 10) {
				final int iNewTime = WpConst.PLANET_CHANGE_ITERATIONS - m_iChangePlanetMode;
				fPlanetAlpha = iNewTime / 10.0f + (1.0f / 10.0f);
				fPlanetAlpha = Math.min(fPlanetAlpha, 1.0f);
				if(iNewTime == 10) {
					ChangePlanet(false);
				}
			} else if(m_iChangePlanetMode < 10){
				fPlanetAlpha = m_iChangePlanetMode / 10.0f;
				fPlanetAlpha = Math.min(fPlanetAlpha, 1.0f);
			} else {
				fPlanetAlpha = 0.0f;
			}
					
			m_Fader.SetCustomFade(fPlanetAlpha);
			m_bFirstTimePlanetReady = true;
			m_iChangePlanetMode--;
		}
		
		// The fader advances after this frame's custom fade value is set.
		m_Fader.Update(tmDt);

		UpdateSun(tmDt);
    	
		UpdatePlanetByID(m_iCurrentPlanet, tmDt);
		
		// An animation speed setting of 10 means a factor of 1; the navigator runs at 0.55 of that
		// in orbital view, and the same scaled step drives the camera path below.
		float fAniSpeed = m_sAnimationSpeed / 10.0f;
		float fNavSpeed = 1.0f;
		if(m_bNormalView == false) {
			fNavSpeed = 0.55f;
		}
		double tmDtAni = tmDt * fAniSpeed;
		m_Navigator.Update(fNavSpeed * tmDtAni);
	
        m_fSunAngleDay = m_Navigator.GetAngle() + 2.356195f;
                
       	m_ShSunConst[0] = (float)Math.cos(m_fSunAngle);
    	m_ShSunConst[1] = (float)Math.sin(m_fSunAngle);
    	m_ShSunConst[2] = 1.02f;
        
    	UpdateCameraDistanceAndOffset(tmDtAni);
   
    	// The specular value is fixed: K = (3 − 1.5)/2.75 ≈ 0.545, so m_ShSunConst[3] ≈ 37.3.
    	float scaler =  3.0f;
		float K = (float)((float)(scaler - 1.5) / 2.75);
		m_ShSunConst[3] = K * 50.0f + 10.0f; // planet specular
    }
    
    /**
     * Chooses an orbital side and camera placement. Enabled sides are packed into the front of a
     * four-slot array and one is picked at index floor(count × 0.99 × r); with three sides and r =
     * 0.7 that is index 2. With no side enabled the count is 0, so slot 0, holding 0, is used.
     */
    private void generateOrbitalPosition() {
		int[] iArr = new int[4];
		iArr[0] = 0; iArr[1] = 0; iArr[2] = 0; iArr[3] = 0;
		
		int iCount = 0;
		if(m_bOrbitalLeft) {
			iArr[0] = WpConst.ORBITAL_LEFT;
			iCount++;
		}
		if(m_bOrbitalRight) {
			iArr[iCount] = WpConst.ORBITAL_RIGHT;
			iCount++;
		}
		if(m_bOrbitalTop) {
			iArr[iCount] = WpConst.ORBITAL_TOP;
			iCount++;
		}
		if(m_bOrbitalBottom) {
			iArr[iCount] = WpConst.ORBITAL_BOTTOM;
			iCount++;
		}

		float fRand = getRandom();
		// Protect bug if nothing is checked
		int iNum = (int)(iCount * 0.99f * fRand);
		if(iNum >= iCount) {
			iNum = iCount - 1;
		}
		if(iNum < 0) {
			iNum = 0;
		}
		
		m_iOrbitalPosition = iArr[iNum];
		
		// With r1 the 0.3-scaled draw, the distance becomes −(1.6 + r1) and K = (0.3 − r1)/0.3, so
		// nearer cameras get up to 0.2 more angle; the angle is −(0.4 + r2 + 0.2K). For example r1
		// = 0 and r2 = 0.1 give distance −1.6 and angle −0.7.
		final float fRand1 = 0.3f * getRandom();
		final float fRand2 = 0.2f * getRandom();
		
		m_fOrbitalDistance = 1.6f + fRand1;
		m_fOrbitalDistance *= -1.0f;
		
		float K = (0.3f - fRand1) / 0.3f;
		m_fOrbitalAngle = 0.4f + fRand2 + K * 0.2f;
		m_fOrbitalAngle *= -1.0f;
		
		// The right side uses the mirrored, positive angle.
		if(m_iOrbitalPosition == WpConst.ORBITAL_RIGHT) {
			m_fOrbitalAngle *= -1.0f;
		}
    }
    
    /**
     * Picks the light angle: by default the day angle, which follows the navigator. The
     * free-running sun angle is used when the night side is enabled for the current view type,
     * limited to Earth when the Earth-only option is set, and whenever no planet is selected. Only
     * the cos and sin entries are rewritten.
     */
    private void prepareSunPosition() {
		// Set sun position manually
		float fAngle = m_fSunAngleDay;
		
		if(m_bNormalView) {
			if(m_bShowNightSideStandard) {
				if(m_bShowNightSideEarthOnly) {
					// Will show normal sun location
					if(m_iCurrentPlanet == WpConst.PLANET_IDX_EARTH) {
						fAngle = m_fSunAngle;
					}
				} else {
					fAngle = m_fSunAngle;
				}
			}
		} else {
			if(m_bShowNightSideOrbital) {
				if(m_bShowNightSideEarthOnly) {
					// Will show normal sun location
					if(m_iCurrentPlanet == WpConst.PLANET_IDX_EARTH) {
						fAngle = m_fSunAngle;
					}
				} else {
					fAngle = m_fSunAngle;
				}
			}
		}
		// -- sun position when no planet is selected
		if(m_iCurrentPlanet == WpConst.PLANET_IDX_DISABLED) {
			fAngle = m_fSunAngle;
		}
		
    	m_ShSunConst[0] = (float)Math.cos(fAngle);
    	m_ShSunConst[1] = (float)Math.sin(fAngle);
    }
    
    /**
     * Draws the live scene in three passes: the sky from a camera 99 units out along the
     * navigator's view direction with depth off, then the sun and planet from the normal or
     * orbital camera, then the fader with blending over a fixed view.
     */
    private void RenderLiveWallpaper() { 
       	if(m_bDestroyed || m_bShutdown) return;
       	if(!m_bSurfaceReady) return;
    	// Set position and look at for view matrix
        m_Navigator.GetCameraInfoSph(m_pos, m_targ, m_up);

        // View direction from the navigator's camera position toward its target, normalised.
        m_viewVec.setX(m_targ.getX() - m_pos.getX());
        m_viewVec.setY(m_targ.getY() - m_pos.getY());
        m_viewVec.setZ(m_targ.getZ() - m_pos.getZ());
        m_viewVec.NormalizeIn();
        
        if(m_bNormalView == false) {
        	// Top and bottom orbital sides roll the up vector by a quarter turn (π/2) around the
        	// view direction; top uses the negative angle.
        	if(m_iOrbitalPosition == WpConst.ORBITAL_BOTTOM || m_iOrbitalPosition == WpConst.ORBITAL_TOP) {
        		double angleFix = 1.57079632679485;
        		if(m_iOrbitalPosition == WpConst.ORBITAL_TOP) {
        			angleFix *= -1.0f;
        		}
                m_tmpRotVec.setX(m_viewVec.getX());
                m_tmpRotVec.setY(m_viewVec.getY());
                m_tmpRotVec.setZ(m_viewVec.getZ());
                
                m_tmpViewVec.setX(m_up.getX());
                m_tmpViewVec.setY(m_up.getY());
                m_tmpViewVec.setZ(m_up.getZ());
                
                m_up.setX(m_tmpViewVec.RotateVectorCC_X(m_tmpRotVec, angleFix));
                m_up.setY(m_tmpViewVec.RotateVectorCC_Y(m_tmpRotVec, angleFix));
                m_up.setZ(m_tmpViewVec.RotateVectorCC_Z(m_tmpRotVec, angleFix));
                m_up.NormalizeIn();
            }
        }

    	// The sky camera sits 99 units back along the view direction looking at the origin, inside
    	// the 210 far plane set by ResizeForSky.
    	Matrix.setLookAtM(mViewMatrix, 0, m_viewVec.getX() *- 99.0f, m_viewVec.getY() *- 99.0f, m_viewVec.getZ() *- 99.0f, 0.0f, 0.0f, 0.0f, m_up.getX(), m_up.getY(), m_up.getZ());
        			
    	ResizeForSky();
    	
    	// The sky is drawn with depth testing, depth writes and culling off, so the passes drawn
    	// after it are not hidden by it.
    	GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    	GLES20.glDisable(GLES20.GL_CULL_FACE);
    	GLES20.glDepthMask(false);
    	

    	// Shutdown can arrive between passes, so the state is checked again before each draw.
    	if(m_bDestroyed || m_bShutdown) return;
       	if(!m_bSurfaceReady) return;
		m_Sky.Draw(mMVPMatrix, m_sSkyBrightness, m_sSkySaturation);

       	GLES20.glEnable(GLES20.GL_CULL_FACE);
    	GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    	GLES20.glDepthMask(true);

        // Target offsets shrink when the camera is close; see GetDistScaler.
        float fDistScaler = GetDistScaler();
        
        // Normal view places the camera m_distance back along the navigator's direction, aimed at
        // an offset point in the z = 0 plane. Orbital view starts at the negative orbital distance
        // along that direction, turns the view and up vectors about the world Y axis by the
        // orbital angle, and aims along the turned view.
        if(m_bNormalView) {
        	// Normal view
	       	m_pos.setX(-m_distance * m_viewVec.getX());
	       	m_pos.setY(-m_distance * m_viewVec.getY());
	       	m_pos.setZ(-m_distance * m_viewVec.getZ());
	        
	       	m_targ.setX(m_offsX * fDistScaler);
	       	m_targ.setY(m_offsY * fDistScaler);   	
	    	m_targ.setZ(0.0f);
	       	
	        m_viewVec.setX(m_targ.getX() - m_pos.getX());
	        m_viewVec.setY(m_targ.getY() - m_pos.getY());
	        m_viewVec.setZ(m_targ.getZ() - m_pos.getZ());
	        
	        m_viewVec.NormalizeIn();
        } else {
	        // Orbital view
        	m_pos.setX(m_fOrbitalDistance * m_viewVec.getX());
	       	m_pos.setY(m_fOrbitalDistance * m_viewVec.getY());
	       	m_pos.setZ(m_fOrbitalDistance * m_viewVec.getZ());
	        
	       	m_tmpRotVec.setX(0.0f);
	       	m_tmpRotVec.setY(1.0f);
	    	m_tmpRotVec.setZ(0.0f);
	       	
	       	m_tmpViewVec.setX(m_viewVec.getX());
	       	m_tmpViewVec.setY(m_viewVec.getY());
	       	m_tmpViewVec.setZ(m_viewVec.getZ());
	       	
	       	// Get new view direction and up-vector direction
	        m_viewVec.setX(m_tmpViewVec.RotateVectorCC_X(m_tmpRotVec, m_fOrbitalAngle));
	        m_viewVec.setY(m_tmpViewVec.RotateVectorCC_Y(m_tmpRotVec, m_fOrbitalAngle));
	        m_viewVec.setZ(m_tmpViewVec.RotateVectorCC_Z(m_tmpRotVec, m_fOrbitalAngle));
	        m_viewVec.NormalizeIn();

	        m_tmpViewVec.setX(m_up.getX());
	       	m_tmpViewVec.setY(m_up.getY());
	       	m_tmpViewVec.setZ(m_up.getZ());
	        
	        m_up.setX(m_tmpViewVec.RotateVectorCC_X(m_tmpRotVec, m_fOrbitalAngle));
	        m_up.setY(m_tmpViewVec.RotateVectorCC_Y(m_tmpRotVec, m_fOrbitalAngle));
	        m_up.setZ(m_tmpViewVec.RotateVectorCC_Z(m_tmpRotVec, m_fOrbitalAngle));
	        m_up.NormalizeIn();
	        
	        // Target along the rotated view direction
			m_targ.setX(m_pos.getX() - m_fOrbitalDistance * m_viewVec.getX());
			// With a negative orbital distance, subtracting it puts the target ahead of the camera
			// along the turned view.
			m_targ.setY(m_pos.getY() - m_fOrbitalDistance * m_viewVec.getY());
			m_targ.setZ(m_pos.getZ() - m_fOrbitalDistance * m_viewVec.getZ());
			
	        m_viewVec.setX(m_targ.getX() - m_pos.getX());
	        m_viewVec.setY(m_targ.getY() - m_pos.getY());
	        m_viewVec.setZ(m_targ.getZ() - m_pos.getZ());
	        
	        m_viewVec.NormalizeIn();
        }
        
		// Eye position for the shaders, in homogeneous form.
		m_ShEyePos[0] = m_pos.getX();
		m_ShEyePos[1] = m_pos.getY();
		m_ShEyePos[2] = m_pos.getZ();
		m_ShEyePos[3] = 1.0f;
		
		m_OffsetPlanet[0] = 0.0f;
		m_OffsetPlanet[1] = 0.0f;
		m_OffsetPlanet[2] = 0.0f;
		m_OffsetPlanet[3] = 1.0f;
		
		// The sun direction is chosen after the camera because it depends on the current planet
		// and view type.
		prepareSunPosition();
		
	    Matrix.setLookAtM(mViewMatrix, 0, m_pos.getX(), m_pos.getY(), m_pos.getZ(), m_targ.getX(), m_targ.getY(), m_targ.getZ(), m_up.getX(), m_up.getY(), m_up.getZ());
	    
	    ResizeMain();
	    
	    // The sun is drawn when the night side is enabled for the current view type, or when no
	    // planet is shown; the same condition guards the pass after the planet.
	    if(m_bShowNightSideStandard && m_bNormalView || m_bShowNightSideOrbital && !m_bNormalView || m_iCurrentPlanet == WpConst.PLANET_IDX_DISABLED) {
			// save sun parameters  --------
			m_tmPos[0] = m_ShSunConst[0] * 12.5f;
			m_tmPos[1] = 0.0f;
			m_tmPos[2] = m_ShSunConst[1] * 12.5f;
			
			m_tmUp[0] = m_up.getX();
			m_tmUp[1] = m_up.getY();
			m_tmUp[2] = m_up.getZ();
			
			m_tmpViewVec.setX(m_up.getX());
			m_tmpViewVec.setY(m_up.getY());
			m_tmpViewVec.setZ(m_up.getZ());
			
			m_tmpViewVec.CrossIn(m_viewVec);
			m_tmpViewVec.NormalizeIn();
			
			m_tmpRotVec.setX(m_tmpViewVec.getX());
			m_tmpRotVec.setY(m_tmpViewVec.getY());
			m_tmpRotVec.setZ(m_tmpViewVec.getZ());
			
			m_tmRight[0] = -m_tmpRotVec.getX();
			m_tmRight[1] = -m_tmpRotVec.getY();
			m_tmRight[2] = -m_tmpRotVec.getZ();
			
			m_tmView[0] = m_viewVec.getX();
			m_tmView[1] = m_viewVec.getY();
			m_tmView[2] = m_viewVec.getZ();
			
			m_tmCamEye[0] = m_pos.getX();
			m_tmCamEye[1] = m_pos.getY();
			m_tmCamEye[2] = m_pos.getZ();
			
			m_tmCamTarg[0] = m_targ.getX();
			m_tmCamTarg[1] = m_targ.getY();
			m_tmCamTarg[2] = m_targ.getZ();
			// -----------
			
			m_Sun.DrawBeforePlanet(mMVPMatrix, getScaler(), m_tmCamEye, m_tmCamTarg, m_tmView, m_tmPos, m_tmRight, m_tmUp, m_iCurrentPlanet == WpConst.PLANET_IDX_DISABLED);
	    }    
        if(m_bDestroyed || m_bShutdown) return;
       	if(!m_bSurfaceReady) return;
		
		// The planet is drawn between Sun.DrawBeforePlanet and Sun.DrawAfterPlanet, which receive
		// the same camera and sun data.
		DrawPlanetByID(m_iCurrentPlanet, mMVPMatrix, mViewMatrix, mProjectionMatrix, m_ShEyePos, m_ShSunConst, m_OffsetPlanet, m_sPlanetBrightness, m_sPlanetSaturation);

        if(m_bDestroyed || m_bShutdown) return;
       	if(!m_bSurfaceReady) return;
		
	    if(m_bShowNightSideStandard && m_bNormalView || m_bShowNightSideOrbital && !m_bNormalView || m_iCurrentPlanet == WpConst.PLANET_IDX_DISABLED) {
			m_Sun.DrawAfterPlanet(mMVPMatrix, getScaler(), m_tmCamEye, m_tmCamTarg, m_tmView, m_tmPos, m_tmRight, m_tmUp, m_iCurrentPlanet == WpConst.PLANET_IDX_DISABLED);
	    }

		// The fader uses a fixed camera at z 2 so it does not move with the scene camera.
		Matrix.setLookAtM(mViewMatrix, 0, 0.0f, 0.0f, 2.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);

        ResizeMain();
        
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    	GLES20.glDepthMask(false);
    	
    	GLES20.glEnable(GLES20.GL_BLEND);

		// Fader drawn with blending; depth and culling are restored afterwards for the next frame.
		m_Fader.Draw(mMVPMatrix);
		
		GLES20.glDisable(GLES20.GL_BLEND);
		
    	GLES20.glEnable(GLES20.GL_CULL_FACE);
       	GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    	GLES20.glDepthMask(true);
    }
    
    /**
     * Scale passed to the sun draws, falling linearly with distance: distance 6 gives 0.6 − 6/35 ≈
     * 0.43.
     */
    private float getScaler() {
		return 0.6f - m_distance / 35.0f;
    }

    
    /**
     * Draws the background image, then the fader over it, with blending on and depth off.
     */
    private void RenderStaticWallpaper() {
    	if(m_bDestroyed || m_bShutdown) return;
       	if(!m_bSurfaceReady) return;

       	GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    	GLES20.glDepthMask(false);
    	
    	GLES20.glEnable(GLES20.GL_BLEND);
		
		m_Wallpaper.Draw();
		m_Fader.Draw(mMVPMatrix);
		
		GLES20.glDisable(GLES20.GL_BLEND);
		
        GLES20.glEnable(GLES20.GL_CULL_FACE);
       	GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthMask(true);
    }
   
    /**
     * Live scene when no static image is used, in preview or day-dream mode, or on the lock
     * screen. Otherwise the static image is drawn; during the first 5 warm-up frames the live
     * scene is drawn under it and the image opacity is frames/5, so frame 1 gives 0.2 and frame 4
     * gives 0.8.
     */
    private void RenderScene() {
 	
		if(!m_sUseWallpaper || m_bPreviewMode || m_bDayDreamOn) {
			RenderLiveWallpaper();
			return;
		}
		
		if(m_bIsLockScreen) {
			// on Lock Screen show only the live scene
			RenderLiveWallpaper();
		} else {
			if(m_iFirstFrames < 5) {
				RenderLiveWallpaper();
				// blend the static wallpaper over the live scene
				float alpha = m_iFirstFrames / 5.0f;
				m_Wallpaper.SetCustomOpacity(alpha);
				RenderStaticWallpaper();
			} else {
				m_Wallpaper.ResetOpacity();
				RenderStaticWallpaper();
			}
		}
    }
    
    /**
     * Clears the extra rotation and runs 200 unit steps so the navigator starts from an advanced
     * state rather than its initial one.
     */
    private void InitNavigatorUpdates() {
    	// Navigator
        m_Navigator.SetAddAngles(0.0f, 0.0f);

    	for(int iNav=0; iNav<200; iNav++ ) {
        	m_Navigator.Update(1.0);
        }
    }
    
    /**
     * Discards the first 20 values of the generator.
     */
    private void InitRandom() {  
    	// Init Random Generator
        for(int iRnd = 0; iRnd < 20; iRnd++) {
        	getRandom();
        }
    }
    
    /**
     * Seeds the normal-view camera path: a starting distance up to 0.2 above CAM_DIST_MIN, a first
     * target with its duration and per-step increment, and X and Y offsets with their targets and
     * shared duration.
     */
    private void InitCameraDistanceAndOffset() {
        m_distanceRestarted = false;
        m_offsXRestarted = false;
    	
    	m_distTime2 = 0.0f;
    	m_offsXTime2 = 0.0f;
    	
        m_distance = WpConst.CAM_DIST_MIN + 0.2f * getRandom();
    	 
    	// Pick the first target distance
    	float distTemp = 0.0f;
    	// Draws targets until the jump fits: beyond CAM_DIST_FAR the change must be 1.5 to under 5
    	// in size, beyond CAM_DIST_MEDIUM 1.5 to under 3; closer starts accept the first draw.
    	// This loop has no try limit.
    	do {
    		if(m_sCameraDistance == WpConst.CAM_FAR_DISTANCE) {
    			m_distNew = WpConst.CAM_DIST_FAR + 1.0f * getRandom();
            } else {
            	m_distNew = WpConst.CAM_DIST_MEDIUM + 1.25f * getRandom();
            }

            distTemp = m_distNew - m_distance;
            
            // set new rules 
            if(m_distance > WpConst.CAM_DIST_FAR) {
            	if((distTemp < 1.5f && distTemp > -1.5f) || (distTemp >= 5.0f || distTemp <= -5.0f)) {
            		continue;
            	} else {
            		break;
            	}
            } else if(m_distance > WpConst.CAM_DIST_MEDIUM) {
            	if((distTemp < 1.5f && distTemp > -1.5f) || (distTemp >= 3.0f || distTemp <= -3.0f)) {
            		continue;
            	} else {
            		break;
            	}
            } else {
            	break;
            }
    	} while(true);
    	
    	// The duration is 0.3 × (CAM_DIST_MIN_TIME + CAM_DIST_DEL_TIME × r), and the increment
    	// spreads the whole change over it in unit steps.
    	m_distTime = WpConst.CAM_DIST_MIN_TIME + WpConst.CAM_DIST_DEL_TIME * getRandom();
    	
    	m_distTime *= 0.3f;
    	
    	m_distInc = (m_distNew - m_distance) / m_distTime;
    	
    	// Offsets
    	m_offsX = -0.4f + 0.8f * getRandom();

    	// Set random 3 start point location
        if(m_offsX < 0.0) {
        	// Starting offsets are pushed 1.3 away from zero, giving sizes of 1.3 to 1.7 for r
        	// between 0 and 1, while the first targets lie within ±0.5, so the view starts
        	// off-centre and moves inward.
        	m_offsX -= 1.3f;
        } else {
        	m_offsX += 1.3f;
        }        

    	m_offsXNew = -0.5f + 1.0f * getRandom();

    	// Offset duration is 0.25 × (1000 + 2000r), from 250 to 750 steps.
    	m_offsXTime = 1000.0f + 2000.0f * getRandom();
    	
    	m_offsXTime *= 0.25f;
    	
    	m_offsXInc = (m_offsXNew - m_offsX) / m_offsXTime;
    	
    	m_offsY = -0.4f + 0.8f * getRandom();

     	// Set random start point location
        if(m_offsY < 0.0) {
        	m_offsY -= 1.3f;
        } else {
        	m_offsY += 1.3f;
        }        

    	m_offsYNew = -0.5f + 1.0f * getRandom();

    	// Y shares the X offset timer
    	m_offsYInc = (m_offsYNew - m_offsY) / m_offsXTime;
    }
    
    /**
     * Advances the normal-view camera path by one frame. For the timers, steps above 1 count only
     * half of their excess (3 becomes 2). Distance and offsets move by increment × tmDt, shaped by
     * sine ramps, and get new random targets when their timers run out.
     */
    private void UpdateCameraDistanceAndOffset(double tmDt) {
    	double tmDtAni = tmDt;
    	if(tmDt > 1.0) {
    		tmDtAni = 1.0 + (tmDt - 1.0) / 2.0;
    	}
    	
    	// After a pinch the automatic zoom holds still; the timer is set to −1 so a new target is
    	// chosen on the first unfrozen frame.
    	if(m_zoomFreeze > 0) {
    		m_zoomFreeze--;
    		m_distTime = -1.0f;
    		m_distTime2 = 0.0f;
    	} else {
    		// Easing: during the first 480 steps after a restart the distance stays still until
    		// 300, then speed ramps by sin((t − 300) × 3.14/360) to about 1 at 480; t = 390 gives
    		// sin(0.785) ≈ 0.71 of the increment. The same ramp runs backwards as the remaining
    		// time falls from 480 to 300, with no motion below 300. The first move moves linearly
    		// for its first 480 steps.
    		if(m_distTime2 < 480.0f) {
            	if(m_distanceRestarted) {
            		if(m_distTime2 >= 300.0f) {
                    	m_distance += (m_distInc * Math.sin((m_distTime2 - 300.0f) * 3.14 / 360.0) * tmDt);
            		}
            	} else {
            		m_distance += m_distInc * tmDt;
            	}
        	} else {
            	if(m_distTime < 480.0f) {
            		if(m_distTime >= 300.0f) {
                    	m_distance += (m_distInc * Math.sin((m_distTime - 300.0f) * 3.14 / 360.0) * tmDt);
            		}
            	} else {
            		m_distance += m_distInc * tmDt;
            	}
        	}
        	
        	// The floor is CAM_DIST_MIN until a timer runs out with the distance at or above
        	// CAM_DIST_MIN_REAL, then CAM_DIST_MIN_REAL; CAM_DIST_MAX caps both.
        	if(m_distanceRestarted) {
        		m_distance = Math.max(WpConst.CAM_DIST_MIN_REAL, m_distance);
        	} else {
        		m_distance = Math.max(WpConst.CAM_DIST_MIN, m_distance);
        	}
        	m_distance = Math.min(WpConst.CAM_DIST_MAX, m_distance);

        	m_distTime2 += 1.0f * tmDtAni;
        	
        	m_distTime -= 1.0f * tmDtAni;
       		
        	// Timer expired: choose the next target.
        	if(m_distTime < 0) {
        		if(!m_distanceRestarted) {    			
        			if(m_distance >= WpConst.CAM_DIST_MIN_REAL) m_distanceRestarted = true;      			
        		}
        		
        		float distTemp = 0.0f;
            	float timerK = 1.0f;
            	// timer factor used when no acceptable distance is found
            	float timerKFail = 1.0f;
            	int   iTries = 0;
        		// Each try burns up to 29 extra random values, then a band draw r: up to 0.25 near
        		// CAM_DIST_MIN_REAL, up to 0.6 between 1.85 and 2.25, below 0.85 from
        		// CAM_DIST_MEDIUM up by 1, else 3.25 to 4.5. The near, medium and far settings
        		// reject draws outside their bands. After 200 tries the last candidate drawn
        		// stands, with the last failure's timer factor.
        		do {
        			iTries++;
        			if(iTries > 200) {
        				timerK = timerKFail;
        				break;
        			}
        			int iTmpRnds = (int)(30.0 * getRandom()); // Rnd < 30
        			for(int i = 0; i < iTmpRnds; i++) {
        				getRandom();
        			}
        			
        			final float fTmpRnd = getRandom();
        			
        			if(m_sCameraDistance == WpConst.CAM_NEAR_DISTANCE && fTmpRnd > 0.6f) {
        				continue;
        			} else if(m_sCameraDistance == WpConst.CAM_MEDIUM_DISTANCE && (fTmpRnd <= 0.6f || fTmpRnd >= 0.85f)) {
        				continue;
        			} else if(m_sCameraDistance == WpConst.CAM_FAR_DISTANCE && fTmpRnd < 0.85f) {
        				continue;
        			}
        			
        			if(fTmpRnd <= 0.25f) {
        				m_distNew = WpConst.CAM_DIST_MIN_REAL + 0.25f * getRandom();
                    } else if(fTmpRnd <= 0.6f) {
                    	m_distNew = 1.85f + 0.4f * getRandom();
                    } else if(fTmpRnd < 0.85f) {
                    	m_distNew = WpConst.CAM_DIST_MEDIUM + 1.0f * getRandom();
                    } else {
                    	m_distNew = 3.25f + 1.25f * getRandom();
                    }

                    distTemp = m_distNew - m_distance;
                    
                    // set new rules 
                    if(m_sCameraDistance == WpConst.CAM_ALL_DISTANCE) {
                        // All-distance mode also limits the jump by current distance: above 4 it
                        // must be 2.5 to under 5; above 2.5 it must be 1.5 to under 3.5 with 1.5
                        // times the time; otherwise 0.5 to under 2.5 with twice the time.
                        if(m_distance > 4.0f) {
                        	if((distTemp < 2.5f && distTemp > -2.5f) || (distTemp >= 5.0f || distTemp <= -5.0f)) {
                        		timerKFail = 1.0f;
                        		continue;
                        	} else {
                        		break;
                        	}
                        } else if(m_distance > 2.5f) {
                        	if((distTemp < 1.5f && distTemp > -1.5f) || (distTemp >= 3.5f || distTemp <= -3.5f)) {
                        		timerKFail = 1.5f;
                        		continue;
                        	} else {
                        		timerK = 1.5f;
                        		break;
                        	}
                        } else {
                        	if((distTemp < 0.5f && distTemp > -0.5f) || (distTemp >= 2.5f || distTemp <= -2.5f)) {
                        		timerKFail = 2.0f;
                        		continue;
                        	} else {
                        		timerK = 2.0f;
                        		break;
                        	}
                        }
                    } else if(m_sCameraDistance == WpConst.CAM_NEAR_DISTANCE){
                    	// Near mode accepts the draw and lengthens the move for bigger jumps: a
                    	// change over 4 doubles the time, over 2.5 multiplies it by 1.5.
                    	double d = distTemp;
                    	if(d < 0.0) d *= -1.0;
                    	
                    	if(d > 4.0) {
                    		timerK = 2.0f;
                    		break;
                    	} else if(d > 2.5) {
                    		timerK = 1.5f;
                    		break;
                    	} else {
                    		timerK = 1.0f;
                    		break;
                    	}                    	
                    } else {
                    	// Medium and far modes do the same with thresholds 4 and 3.
                    	double d = distTemp;
                    	if(d < 0.0) d *= -1.0;
                    	
                    	if(d > 4.0) {
                    		timerK = 2.0f;
                    		break;
                    	} else if(d > 3.0) {
                    		timerK = 1.5f;
                    		break;
                    	} else {
                    		timerK = 1.0f;
                    		break;
                    	}
                    }
        			
        		} while(true);
        		
        		m_distTime2 = 0.0f;
        		// The new duration is half of CAM_DIST_MIN_TIME + CAM_DIST_DEL_TIME × r, scaled by
        		// the timer factor, and the increment covers the whole change over it.
        		m_distTime = (WpConst.CAM_DIST_MIN_TIME + WpConst.CAM_DIST_DEL_TIME * getRandom()) * 0.5f;
        		
        		m_distTime *= timerK;
        		
            	m_distInc = (m_distNew - m_distance) / m_distTime;
        	}
    	}
    	
    	// Update offsets    	
    	if(m_offsXTime2 < 90.0f) {
    		// Offsets ease in over their first 90 steps with sin(t × 3.14/180) and ease out over
    		// their last 90; t = 45 gives about 0.71 of the increment.
    		m_offsX += (m_offsXInc * Math.sin(m_offsXTime2 * 3.14 / 180.0) * tmDt);
    		m_offsY += (m_offsYInc * Math.sin(m_offsXTime2 * 3.14 / 180.0) * tmDt);
    	} else {
    		if(m_offsXTime < 90.0f) {
        		m_offsX += (m_offsXInc * Math.sin(m_offsXTime * 3.14 / 180.0) * tmDt);
        		m_offsY += (m_offsYInc * Math.sin(m_offsXTime * 3.14 / 180.0) * tmDt);
        	} else {
        		m_offsX += m_offsXInc  * tmDt;
        		m_offsY += m_offsYInc  * tmDt;
        	}    		
    	}
    	
    	// Offsets are clamped only after their first retarget, so the pushed-out start values are
    	// not cut.
    	if(m_offsXRestarted) {
    		m_offsX = Math.max(-WpConst.CAM_OFFSX_MAX, m_offsX);    	
        	m_offsX = Math.min(WpConst.CAM_OFFSX_MAX, m_offsX);
        	
        	m_offsY = Math.max(-WpConst.CAM_OFFSY_MAX, m_offsY);
    	    m_offsY = Math.min(WpConst.CAM_OFFSY_MAX, m_offsY);
    	}

    	m_offsXTime2 += 1.0f * tmDtAni;
    	
    	m_offsXTime -= 1.0f * tmDtAni;
    	
    	// The new X target lies within ±1.3, or ±0.78 when the camera is closer than
    	// CAM_DIST_MEDIUM, and is redrawn until it is within 1.75 of the current offset or 201
    	// tries have run; the duration is 0.75 × (1000 + 2000r), from 750 to 2250 steps.
    	if(m_offsXTime < 0) {
    		m_offsXRestarted = true;
    		
    		// retry until the new offset is close enough
    		int iLongerTries = 0;
    		float distTemp = 0.0f;
    		
    		do {
    			iLongerTries++;
    			if(m_distance < WpConst.CAM_DIST_MEDIUM) {
    				m_offsXNew = -1.3f + 2.6f * getRandom();
    				m_offsXNew *= 0.6f;
    			} else {
    				m_offsXNew = -1.3f + 2.6f * getRandom();
    			}
    			
    			distTemp = m_offsXNew - m_offsX;
    			// set new rules 
    			if(distTemp < 1.75f && distTemp > -1.75f) {
            		break;
            	} else {
            		continue;
            	}
    		} while(iLongerTries <= 200);
    		
    		m_offsXTime = (1000.0f + 2000.0f * getRandom()) * 0.75f;
    		
        	m_offsXInc = (m_offsXNew - m_offsX) / m_offsXTime;
        	
        	// Y
        	iLongerTries = 0;
        	// Y is chosen the same way within ±1.1, or ±0.66 close up; dividing by the X duration
        	// makes both offsets reach their targets together.
        	do {
        		iLongerTries++;
        		if(m_distance < WpConst.CAM_DIST_MEDIUM) {
            		m_offsYNew = -1.1f + 2.2f * getRandom();
            		m_offsYNew *= 0.6f;
            	} else {
                	m_offsYNew = -1.1f + 2.2f * getRandom();
            	}

                distTemp = m_offsYNew - m_offsY;
            
            	if(distTemp < 1.75f && distTemp > -1.75f) {
            		break;
            	} else {
            		continue;
            	}
        	} while(iLongerTries <= 200);
        	
        	m_offsXTime2 = 0.0f;
    		
        	// Y shares the X offset timer
        	m_offsYInc = (m_offsYNew - m_offsY) / m_offsXTime;
    	}
    }

    /**
     * Offset scale for the camera target: below CAM_DIST_FAR it is 0.4 + 0.6 × (distance − 1.5)/2,
     * so 1.5 gives 0.4 and 2.5 gives 0.7; at or beyond CAM_DIST_FAR it is 1.
     */
    private float GetDistScaler() {
    	float fDistScaler = 1.0f;
		if(m_distance < WpConst.CAM_DIST_FAR) {
			float fDistFactor = (m_distance - 1.5f) / 2.0f;
			fDistScaler = 0.4f	+ 0.6f * fDistFactor;
		} else {
			fDistScaler = 1.0f;
		}
		return fDistScaler;
    }
    
    /**
     * Pinch zoom, smoothed over the last five scale values. In normal view the averaged factor,
     * stretched around 1 by the zoom sensitivity, multiplies m_distance. In orbital view it
     * multiplies the orbital distance and pulls the orbital angle toward ±0.1 by the share of the
     * zoom that survived clamping.
     */
    public void onScaleChanged(float value) {
    	if(m_bDestroyed || m_bShutdown) return;
    	if(!m_bSurfaceReady) return;
    	if(!m_bAllObjectsCreated) return;
    	
    	if(!m_bInterScaleEnabled) return;
    	
    	m_bOnScaleMode = true;
    	
    	// Full buffer: shift left and write the new value into the last slot; otherwise append.
    	// The average then covers the filled entries.
    	if(m_iScaleFilterPos >= m_fScaleFilterArray.length) {
    		for(int i = 0; i < m_fScaleFilterArray.length - 1; i++) {
    			m_fScaleFilterArray[i] = m_fScaleFilterArray[i + 1];
    		}
    		m_fScaleFilterArray[m_iScaleFilterPos - 1] = value;
    	} else {
    		m_fScaleFilterArray[m_iScaleFilterPos] = value;
    		m_iScaleFilterPos++;
    	}
    	
    	float fTempValue = 0.0f;
    	for(int i = 0; i < m_iScaleFilterPos; i++) {
    		fTempValue = fTempValue + m_fScaleFilterArray[i];
    	}
    	fTempValue = fTempValue / m_iScaleFilterPos;
    	
    	// An averaged factor of 1.1 with sensitivity 2 gives 1.2. Once the camera is at or beyond
    	// CAM_DIST_MIN_REAL a pinch freezes automatic zoom and cannot go below that distance;
    	// before that only zooming out is applied, and the freeze starts when it carries the
    	// camera to CAM_DIST_MIN_REAL.
    	if(m_bNormalView) {
    		float dScale = 1.0f + (fTempValue - 1.0f) * m_sfSensitivityZoom;
    		if(m_distance >= WpConst.CAM_DIST_MIN_REAL) {
        		m_zoomFreeze = WpConst.ZOOM_MAX_FREEZE;
        		m_distance = Math.max(WpConst.CAM_DIST_MIN_REAL, m_distance * dScale);
        	} else {
        		if(dScale > 1.0f) {
        			m_distance = Math.max(WpConst.CAM_DIST_MIN, m_distance * dScale);
        			if(m_distance >= WpConst.CAM_DIST_MIN_REAL) {
        				m_zoomFreeze = WpConst.ZOOM_MAX_FREEZE;
        			}
        		}
        	} 
    		m_distance = Math.min(WpConst.CAM_DIST_MAX, m_distance);
    	} else {
    		float dScale = 1.0f + (fTempValue - 1.0f) * 0.65f * m_sfSensitivityZoom;
    		float fOldDist = m_fOrbitalDistance;
    		float fNewDist = fOldDist * dScale;
    		m_fOrbitalDistance = fNewDist;
    		// Bounded by CAM_ORBITAL_ZOOM_DIST_MIN from above and CAM_ORBITAL_ZOOM_DIST_MAX from
    		// below.
    		m_fOrbitalDistance = Math.min(WpConst.CAM_ORBITAL_ZOOM_DIST_MIN, m_fOrbitalDistance);
	   		m_fOrbitalDistance = Math.max(WpConst.CAM_ORBITAL_ZOOM_DIST_MAX, m_fOrbitalDistance);
	   		// part of the requested zoom that was applied after clamping
	   		float fDelta = fNewDist - fOldDist;
	   		// fRatio is the applied share of the requested change, 1 when unclamped and 0 when
	   		// fully blocked; the angle then moves toward eps + (angle − eps)/dScale, so angle −0.7
	   		// with dScale 1.2 and ratio 1 becomes −0.1 + (−0.6)/1.2 = −0.6.
	   		float fRatio = fDelta != 0.0f ? (m_fOrbitalDistance - fOldDist) / fDelta : 0.0f;
	   		if(fRatio < 0.0f) fRatio *= -1.0f;
	   		float eps = 0.1f;
	   		float epsDist = 0.0f;
	   		if(m_fOrbitalAngle > 0.0f) {
	   			epsDist = (m_fOrbitalAngle - eps) / dScale + eps;
	   		} else {
	   			epsDist = -eps + (m_fOrbitalAngle + eps) / dScale;
	   		}
	   		m_fOrbitalAngle = m_fOrbitalAngle + (epsDist - m_fOrbitalAngle) * fRatio;
    	}
    }
    
    /**
     * Clears the scale history so the next pinch starts fresh, and lets scrolling work again.
     */
    public void onScaleEnd() {
    	if(m_bDestroyed || m_bShutdown) return;
    	if(!m_bSurfaceReady) return;
    	if(!m_bAllObjectsCreated) return;
    	
    	m_iScaleFilterPos = 0;
    	m_bOnScaleMode = false;
    }
    
    /**
     * A scroll end starts inertia: CompleteScrollEnd keeps replaying the averaged scroll on later
     * frames.
     */
    public void onScrollEnd() {
    	if(m_bDestroyed || m_bShutdown) return;
    	if(!m_bSurfaceReady) return;
    	if(!m_bAllObjectsCreated) return;
    	
    	m_iScrollStepsToFinish = 1;
    	m_bOnScrollMode = false;
    	m_Navigator.ResetRotationFreeze();
    }
    
    private void ScrollFinish() {
    	m_iScrollStepsToFinish = 0;
    }
    
    /**
     * Scroll inertia, run once per Update. It feeds the averaged scroll back through
     * onScrollChanged, damped by SCROLL_FINISH_FADER, or by SCROLL_FINISH_END_FADER for an axis
     * below SCROLL_MIN_TO_FINISH; X is negated here because onScrollChanged negates it again. When
     * both averages drop below SCROLL_MIN_TO_FINAL_FINISH the inertia stops and the history is
     * zeroed.
     */
    private void CompleteScrollEnd() {
    	if(m_bOnScrollMode == false && m_iScrollStepsToFinish > 0) {
    		float tmpAngleX = GetAverageScrollX();
    		float tmpAngleY = GetAverageScrollY();
    		
    		float correctionX = WpConst.SCROLL_FINISH_FADER;
    		if(Math.abs(tmpAngleX) < WpConst.SCROLL_MIN_TO_FINISH) correctionX = WpConst.SCROLL_FINISH_END_FADER;
    		
    		float correctionY = WpConst.SCROLL_FINISH_FADER;
    		if(Math.abs(tmpAngleY) < WpConst.SCROLL_MIN_TO_FINISH) correctionY = WpConst.SCROLL_FINISH_END_FADER;

    		onScrollChanged(-tmpAngleX * correctionX, correctionY * tmpAngleY);
    		// Cleared again because onScrollChanged sets it, and inertia only runs while it is
    		// false.
    		m_bOnScrollMode = false;

    		if(Math.max(Math.abs(tmpAngleX), Math.abs(tmpAngleY)) < WpConst.SCROLL_MIN_TO_FINAL_FINISH) {
    			m_iScrollStepsToFinish = 0;
    			
    			for(int i = 0; i < m_iScrollFilterPos; i++) {
    	    		m_fScrollXFilterArray[i] = 0.0f;
    	    		m_fScrollYFilterArray[i] = 0.0f;
    			}
    		}
    	}
    }
    
    /**
     * Mean of the filled scroll history, or 0 when it is empty.
     */
    private float GetAverageScrollX() {
    	float fTempValue = 0.0f;
    	if(m_iScrollFilterPos != 0) {
	    	for(int i = 0; i < m_iScrollFilterPos; i++) {
	    		fTempValue = fTempValue + m_fScrollXFilterArray[i];
	    	}
	    	fTempValue = fTempValue / m_iScrollFilterPos;
    	}
    	return fTempValue;
    }
    
    private float GetAverageScrollY() {
    	float fTempValue = 0.0f;
    	if(m_iScrollFilterPos != 0) {
	    	for(int i = 0; i < m_iScrollFilterPos; i++) {
	    		fTempValue = fTempValue + m_fScrollYFilterArray[i];
	    	}
	    	fTempValue = fTempValue / m_iScrollFilterPos;
    	}
    	return fTempValue;
    }
    
    /**
     * Turns a scroll into navigator rotation and is ignored while pinching. A new gesture whose
     * direction opposes the current history on X, or else on Y, discards that history. The last
     * five values are averaged, then scaled by a rotation speed that grows with distance.
     */
    public void onScrollChanged(float x, float y) {
    	if(m_bDestroyed || m_bShutdown) return;
    	if(!m_bSurfaceReady) return;
    	if(!m_bAllObjectsCreated) return;
    	
    	if(!m_bInterScrollEnabled) return;
    	
    	if(m_bOnScaleMode) return;
    	
    	x *= -1.0f;
    	
    	if(!m_bOnScrollMode) {
        	float tempX = GetAverageScrollX();
        	float tempY = GetAverageScrollY();
        	if(tempX * x < 0.0f) {
        		m_iScrollFilterPos = 0;
        	} else if(tempY * y < 0.0f) {
        		m_iScrollFilterPos = 0;
        	}
        }
    	
    	m_bOnScrollMode = true;
    	
    	// Both scales are 100, so this step leaves the values unchanged.
    	float widthScale = 100.0f;
    	float heightScale = 100.0f;
    	
		x = x * widthScale / 100.0f;
		y = y * heightScale / 100.0f;
		
    	if(m_iScrollFilterPos >= m_fScrollXFilterArray.length) {
    		for(int i = 0; i < m_fScrollXFilterArray.length - 1; i++) {
    			m_fScrollXFilterArray[i] = m_fScrollXFilterArray[i + 1];
    			m_fScrollYFilterArray[i] = m_fScrollYFilterArray[i + 1];
    		}
    		m_fScrollXFilterArray[m_iScrollFilterPos - 1] = x;
    		m_fScrollYFilterArray[m_iScrollFilterPos - 1] = y;
    	} else {
    		m_fScrollXFilterArray[m_iScrollFilterPos] = x;
    		m_fScrollYFilterArray[m_iScrollFilterPos] = y;
    		m_iScrollFilterPos++;
    	}
    	
    	float fTempValueX = 0.0f;
    	float fTempValueY = 0.0f;
    	
    	for(int i = 0; i < m_iScrollFilterPos; i++) {
    		fTempValueX = fTempValueX + m_fScrollXFilterArray[i];
    		fTempValueY = fTempValueY + m_fScrollYFilterArray[i];
    	}
    	fTempValueX = fTempValueX / m_iScrollFilterPos;
    	fTempValueY = fTempValueY / m_iScrollFilterPos;
    	
    	// The rotation speed blends SCROLL_MIN_SCALER at CAM_DIST_MIN into SCROLL_MAX_SCALER at
    	// CAM_DIST_MIN + 2.9, linearly and extending past either end; 1.45 beyond the minimum
    	// gives the mean of the two.
    	float myFactor = (m_distance - WpConst.CAM_DIST_MIN) / 2.9f;
    	float myInterFactor = 1.0f - myFactor;
        // From normal cam
		float fRotSpeed = myInterFactor * WpConst.SCROLL_MIN_SCALER + myFactor * WpConst.SCROLL_MAX_SCALER;
		if(m_bNormalView) {
			float coeff = fRotSpeed * m_sfSensitivityRotation;
			if(m_bPreviewMode) {
				coeff *= 0.5f;
			}
			m_Navigator.AddAddAngles(fTempValueX * coeff, fTempValueY * coeff);
		} else {
			// Orbital view uses a fixed 0.645 × sensitivity; the top and bottom sides swap the
			// axes to match the quarter-turn roll of the view, bottom as (y, −x) and top as (−y,
			// x).
			float coeff = m_sfSensitivityRotation * 0.645f;
			if(m_bPreviewMode) {
				coeff *= 0.5f;
			}
			if(m_iOrbitalPosition == WpConst.ORBITAL_LEFT || m_iOrbitalPosition == WpConst.ORBITAL_RIGHT) {
				m_Navigator.AddAddAngles(fTempValueX * coeff, fTempValueY * coeff);
			} else if(m_iOrbitalPosition == WpConst.ORBITAL_BOTTOM) {
				m_Navigator.AddAddAngles(fTempValueY * coeff, -fTempValueX * coeff);
			} else {
				m_Navigator.AddAddAngles(-fTempValueY * coeff, fTempValueX * coeff);
			}
		}
    }
    
    /**
     * Linear search for iValue in arr.
     */
    public boolean IsPlanetAvailiable(int[] arr, int iValue) {
    	boolean bExistEl = false;
    	
    	for(int iC=0; iC<arr.length; iC++) {
    		if(arr[iC] == iValue) {
    			bExistEl = true;
    			break;
    		}
    	}
    	
    	return bExistEl;
    }

    /**
     * Picks the next planet; the list ends at its first negative entry. An empty list gives
     * PLANET_IDX_DISABLED, one entry gives that entry, two entries without bForce give the one not
     * equal to iExceptVal1. Otherwise a random index is drawn, rejecting iExceptVal1, and
     * iExceptVal2 as well once the list has five or more entries, for up to 100 retries, after
     * which the last pick stands.
     */
    public int GetNewPlanet(int[] pArrAvailable, int iExceptVal1, int iExceptVal2, boolean bForce) {    					
		float fPlanetT = 0.0f;
		int i = 0;
		
		int iArrLen = pArrAvailable.length;
		
		// Parse planets Counter
		for(i=0; i<pArrAvailable.length; i++) {
			if(pArrAvailable[i] < 0) {
				iArrLen = i;
				break;
			}
		}

		// First level else cases 0, 1, 2
		if(iArrLen == 0) {
			return WpConst.PLANET_IDX_DISABLED;
		} else if(iArrLen == 1) {
			return pArrAvailable[0];
		} else if(iArrLen == 2 && !bForce) {
			if(pArrAvailable[0] == iExceptVal1) {
				return pArrAvailable[1];
			} else {
				return pArrAvailable[0];
			}
		}

		int iTries = 0;
		
		do {     
			float fRnd = getRandom();
			
			// Index floor(length × r), clamped to the last entry; with three planets and r = 0.5
			// that is index 1.
			int iPosFound = (int)(iArrLen * fRnd);
	        
			if(iPosFound >= iArrLen) iPosFound = iArrLen - 1;

			fPlanetT = pArrAvailable[iPosFound];
			
			// check except values
			if(iArrLen < 5) {
				// Lists under five entries only avoid the current planet.
				if(fPlanetT != iExceptVal1) {
					break;
				}
			} else {
				if(fPlanetT != iExceptVal1 && fPlanetT != iExceptVal2) {
					break;
				}
			}

	        iTries++;
	        if(iTries > 99) {
	        	break;
	        }
	        
		} while(true);

		return (int)fPlanetT;    		
    }
    
    /**
     * Calls Init on the chosen planet, and DrawPlanetByID calls this each frame. A true result
     * after the first call starts a background collection; unknown IDs do nothing.
     */
    private void InitPlanetByID(int iValue) {
		boolean bResult = false;    		
		switch(iValue) {
			case WpConst.PLANET_IDX_MERCURY:
				bResult = m_Mercury.Init();
			break;
			case WpConst.PLANET_IDX_VENUS:
				bResult = m_Venus.Init();
			break;
			case WpConst.PLANET_IDX_EARTH:
				bResult = m_Earth.Init();
			break;
			case WpConst.PLANET_IDX_MOON:
				bResult = m_Moon.Init();
			break;
			case WpConst.PLANET_IDX_MARS:
				bResult = m_Mars.Init();
			break;
			case WpConst.PLANET_IDX_JUPITER:
				bResult = m_Jupiter.Init();
			break;
			case WpConst.PLANET_IDX_SATURN:
				bResult = m_Saturn.Init();
			break;
			case WpConst.PLANET_IDX_URANUS:
				bResult = m_Uranus.Init();
			break;
			case WpConst.PLANET_IDX_NEPTUNE:
				bResult = m_Neptune.Init();
			break;
			default:
				bResult = false;
		}
		if(bResult && !m_bFirstPlanetInit) {
			FullFreeMemory();
		}
		m_bFirstPlanetInit = false;
    }
    
    /**
     * Advances only the selected planet; the disabled index and unknown IDs do nothing.
     */
    private void UpdatePlanetByID(int iValue, double tmDt) {
    	switch(iValue) {
			case WpConst.PLANET_IDX_MERCURY:
				m_Mercury.Update(tmDt);
			break;
			case WpConst.PLANET_IDX_VENUS:
				m_Venus.Update(tmDt);
			break;
			case WpConst.PLANET_IDX_EARTH:
				m_Earth.Update(tmDt);
			break;
			case WpConst.PLANET_IDX_MOON:
				m_Moon.Update(tmDt);
			break;
			case WpConst.PLANET_IDX_MARS:
				m_Mars.Update(tmDt);
			break;
			case WpConst.PLANET_IDX_JUPITER:
				m_Jupiter.Update(tmDt);
			break;
			case WpConst.PLANET_IDX_SATURN:
				m_Saturn.Update(tmDt);
			break;
			case WpConst.PLANET_IDX_URANUS:
				m_Uranus.Update(tmDt);
			break;
			case WpConst.PLANET_IDX_NEPTUNE:
				m_Neptune.Update(tmDt);
			break;
			default:
	    }
    }
    
    /**
     * Initialises and, when ready, draws the selected planet. Earth also receives its colour mode,
     * the view and projection matrices and the secondary-planet flag; the Moon also receives that
     * flag.
     */
    public void DrawPlanetByID(int iValue,
    		                   float[] mvpMatrix, 
    		                   float[] mvMatrix, 
    		                   float[] projMatrix, 
    		                   float[] eyePos, 
    		                   float[] shSunConst, 
    		                   float[] offsetPlanet,
    		                   int brightness,
    		                   int saturation) {
    	
		InitPlanetByID(iValue);
    	
		if(m_bDestroyed || m_bShutdown) return;
       	if(!m_bSurfaceReady) return;
    	
		switch(iValue) {
			case WpConst.PLANET_IDX_MERCURY:
		    	if(m_Mercury.IsInited()) 
		    		m_Mercury.Draw(mvpMatrix, eyePos, shSunConst, offsetPlanet, brightness, saturation);
			break;
			case WpConst.PLANET_IDX_VENUS:
				if(m_Venus.IsInited()) 
					m_Venus.Draw(mvpMatrix, eyePos, shSunConst, offsetPlanet, brightness, saturation);
			break;
			case WpConst.PLANET_IDX_EARTH:
				if(m_Earth.IsInited()) {
					m_Earth.SetColorMode(m_sEarthColor);
					m_Earth.Draw(mvpMatrix, mvMatrix, projMatrix, eyePos, shSunConst, offsetPlanet, brightness, saturation, m_bShowSecondaryPlanet);
				}
			break;
			case WpConst.PLANET_IDX_MOON:
				if(m_Moon.IsInited()) 
					m_Moon.Draw(mvpMatrix, eyePos, shSunConst, offsetPlanet, brightness, saturation, m_bShowSecondaryPlanet);
			break;
			case WpConst.PLANET_IDX_MARS:
				if(m_Mars.IsInited()) 
					m_Mars.Draw(mvpMatrix, eyePos, shSunConst, offsetPlanet, brightness, saturation);
			break;
			case WpConst.PLANET_IDX_JUPITER:
				if(m_Jupiter.IsInited()) 
					m_Jupiter.Draw(mvpMatrix, eyePos, shSunConst, offsetPlanet, brightness, saturation);
			break;
			case WpConst.PLANET_IDX_SATURN:
				if(m_Saturn.IsInited()) 
					m_Saturn.Draw(mvpMatrix, eyePos, shSunConst, offsetPlanet, brightness, saturation);
			break;
			case WpConst.PLANET_IDX_URANUS:
				if(m_Uranus.IsInited()) 
					m_Uranus.Draw(mvpMatrix, eyePos, shSunConst, offsetPlanet, brightness, saturation);
			break;
			case WpConst.PLANET_IDX_NEPTUNE:
				if(m_Neptune.IsInited()) 
					m_Neptune.Draw(mvpMatrix, eyePos, shSunConst, offsetPlanet, brightness, saturation);
			break;
			default:
		}	
    }
    
    /**
     * Stores the ID with SetDesktopPlanetID in both lock-screen and desktop states, so they share
     * one stored choice.
     */
    private void SavePlanetID(int iValue) {
		if(m_bIsLockScreen) {
			// force save in desk mode
			m_BonusPlanetsHelper.SetDesktopPlanetID(iValue);
		} else {
			m_BonusPlanetsHelper.SetDesktopPlanetID(iValue); // Have same preferences !
		}
    }
    					
	/**
	 * Chooses the next planet at the midpoint of a change fade or on restart. It re-reads settings
	 * first, alternates normal and orbital views when both are enabled (overriding the random pick
	 * in ReadSettings), and draws a new orbital side when the orbital view is used.
	 */
	private void ChangePlanet(boolean bForce) {
		int iNewPlanetID = WpConst.PLANET_IDX_DISABLED;

		boolean oldView = m_bNormalView;
		ReadSettings();
		if(m_bAllViewEnabled) {
			m_bNormalView = !oldView;
		}
		if(!m_bNormalView) {
			generateOrbitalPosition();
		}
		
    	final SharedPreferences settings = mActivityContext.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
    	
    	// GetNewPlanet treats a negative entry as the end of this list.
    	int[] pArrAvailable = m_BonusPlanetsHelper.GetAllAvailablePlanets(settings, true);
		
		// A double tap or the TV timer picks a new planet and saves it.
		if(m_bDoubleTapCmd) {   			
    		m_bDoubleTapCmd = false;
    		iNewPlanetID = GetNewPlanet(pArrAvailable, m_iCurrentPlanet, m_iPreviousPlanet, bForce);
    		SavePlanetID(iNewPlanetID);
    	}

		// With auto-change on, a new planet is picked and saved, replacing any double-tap pick;
		// otherwise the stored planet is used, falling back to PLANET_IDX_MAIN_PLANET when it is
		// not in the available list.
		if(m_bPlanetsAutoChangeEnabled) {
			iNewPlanetID = GetNewPlanet(pArrAvailable, m_iCurrentPlanet, m_iPreviousPlanet, bForce);
			SavePlanetID(iNewPlanetID);
		} else {
			if(m_bIsLockScreen) {
				iNewPlanetID = m_BonusPlanetsHelper.GetDesktopPlanetID();
			} else {
				iNewPlanetID = m_BonusPlanetsHelper.GetDesktopPlanetID();
			}
			if(!IsPlanetAvailiable(pArrAvailable, iNewPlanetID)) iNewPlanetID = WpConst.PLANET_IDX_MAIN_PLANET;
		}

		// The old planet becomes the previous one, which GetNewPlanet avoids in lists of five or
		// more.
		m_iPreviousPlanet = m_iCurrentPlanet;
		m_iCurrentPlanet = iNewPlanetID;  
    }
    
    /**
     * Runs finalization and garbage collection on a new thread so the GL thread does not wait for
     * them.
     */
    private void FullFreeMemory() {
    	Thread freeMemoryThread = new Thread(() -> {
			try {
				System.runFinalization();
				Runtime.getRuntime().gc();
				System.gc();
			} catch(Exception e) {
				e.printStackTrace();
			}
    	});
    	
    	freeMemoryThread.start(); 
    }
    
    /**
     * Resets the scene for a new surface: Update re-seeds on its next call, the lock state and
     * warm-up are refreshed, and a planet is chosen, with bForce set the first time so a
     * two-planet list is picked at random. The gesture end calls only act when the surface is
     * ready and the objects exist, while ScrollFinish stops inertia regardless.
     */
    public void RestartAnimationAndPlanet() {
    	m_bFirstUpdate = true;
    	m_bFirstTimePlanetReady = false;
    	
    	m_bIsLockScreen = IsLockScreen(mActivityContext);
    	if(m_bIsLockScreen) {
       	   	m_iFirstFrames = 0;
        }
    	
    	onScaleEnd();
		onScrollEnd();
		ScrollFinish();
		
		if(m_bFirstPlanetChange) {
			m_bFirstPlanetChange = false;
			ChangePlanet(true);
		} else {
			ChangePlanet(false);
		}
    }
	
    /**
     * Starts the planet-change fade only when the helper reports bonus planets as activated and
     * enabled.
     */
    public void InitiatePlanetChange() {
    	final SharedPreferences settings = mActivityContext.getSharedPreferences(WpConst.PREFERENCE_FILE, Context.MODE_PRIVATE);
    	boolean bRes = m_BonusPlanetsHelper.IsBonusPlanetsActivatedAndEnabled(settings, true);
		if(bRes) {
    		m_iChangePlanetMode = WpConst.PLANET_CHANGE_ITERATIONS;
    	}
    }
	
    /**
     * A double tap asks for a planet change unless taps are disabled or a change is already
     * running.
     */
    public void onDoubleTap() {
    	if(m_bDestroyed || m_bShutdown) return;
    	if(!m_bSurfaceReady) return;
    	if(!m_bAllObjectsCreated) return;
    	
    	if(!m_bInterDoubleTapEnabled) return;
    	
    	if(m_iChangePlanetMode != 0) return;
    	
    	m_bDoubleTapCmd = true;
    	InitiatePlanetChange();
    }
    
    /**
     * True when all nine planets report their textures ready and the sun and sky report ready.
     */
    private boolean IsAllPlanetsLoaded() {
    	if(
    		m_Mercury.IsTexturesInited() &&
    		m_Venus.IsTexturesInited() &&
    		m_Earth.IsTexturesInited() &&
    		m_Moon.IsTexturesInited() &&
    		m_Mars.IsTexturesInited() &&
    		m_Jupiter.IsTexturesInited() &&
    		m_Saturn.IsTexturesInited() &&
    		m_Uranus.IsTexturesInited() &&
    		m_Neptune.IsTexturesInited() &&
    		m_Sun.IsInited() &&
    		m_Sky.IsInited()
    	) return true;
    	
    	return false;
    }
	
    /**
     * Next value from the shared filtered generator, which exists once CreateAllObjects has run.
     */
    private float getRandom() {
    	return m_Rand.NextFloat();
    }
    
    /**
     * Home-screen offset changes are accepted and ignored; the camera does not follow them.
     */
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }
    
    /**
     * Releases each scene object once. It calls Shutdown first; if a frame is still rendering it
     * returns without marking itself destroyed, and the next CanProceedRendering sees the shutdown
     * flag and calls it again. Exceptions are printed and swallowed.
     */
    public void onDestroy() {	
    	try {
    		if(!m_bDestroyed) {
    			CrashLog.Log("MainWallpaperRenderer - onDestroy() - rendering: " + m_bInRenderProcess);
    			Shutdown();
    			if(m_bInRenderProcess) return;
    			m_bDestroyed = true;
        		if(m_bAllObjectsCreated) {
        			CrashLog.Log("MainWallpaperRenderer - onDestroy() - Objects begin");
        			m_Fader.onDestroy();
        			m_Wallpaper.onDestroy();
        			m_Sky.onDestroy();
        			m_Mercury.onDestroy();
        			m_Venus.onDestroy();
        			m_Earth.onDestroy();
        			m_Moon.onDestroy();
        			m_Mars.onDestroy();
        			m_Jupiter.onDestroy();
        			m_Saturn.onDestroy();
        			m_Uranus.onDestroy();
        			m_Neptune.onDestroy();
        			m_Sun.onDestroy();
        			m_GeometryMgr.onDestroy();
        			FullFreeMemory();
        			CrashLog.Log("MainWallpaperRenderer - onDestroy() - Objects end");
        		}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Sets the shutdown flag once and, if the scene exists, tells the background, sky, planets,
     * sun and texture helper to stop.
     */
    public void Shutdown() {
    	if(!m_bShutdown) {
    		m_bShutdown = true;
    		CrashLog.Log("MainWallpaperRenderer - Shutdown()");
    		if(m_bAllObjectsCreated) {
    			CrashLog.Log("MainWallpaperRenderer - Shutdown() - Objects");
	    		m_Wallpaper.Shutdown();
	    		m_Sky.Shutdown();
	    		m_Mercury.Shutdown();
	    		m_Venus.Shutdown();
	    		m_Earth.Shutdown();
	    		m_Moon.Shutdown();
	    		m_Mars.Shutdown();
	    		m_Jupiter.Shutdown();
	    		m_Saturn.Shutdown();
	    		m_Uranus.Shutdown();
	    		m_Neptune.Shutdown();
	    		m_Sun.Shutdown();
	    		m_TextureHelper.Shutdown();
    		}   		
    	}
    }
    
    /**
     * Called from the frame code, so the toast is posted to the main looper instead of being shown
     * directly.
     */
    private void ShowInitializationErrorMsg() {
    	final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivitySupport.showToastMessage(mActivityContext, R.string.key_sstore_error_engine_initialization);
			}
	    });
    }
    
    /**
     * Polls the error state of the sky and each planet every frame; the non-short-circuit | makes
     * each isError run. After 100 consecutive error frames the message is shown once, the counter
     * then stays at 101, and one clean frame resets it to 0.
     */
    private void checkInitErrors() {
    	if(m_Sky.isError() | m_Mercury.isError() | m_Venus.isError() | m_Earth.isError() |
		   m_Moon.isError() | m_Mars.isError() | m_Jupiter.isError() | m_Saturn.isError() |
		   m_Uranus.isError() | m_Neptune.isError()) {
    		if(++m_iErrSteps > 100+1) m_iErrSteps = 100+1;
    		if(m_iErrSteps == 100) {
    			ShowInitializationErrorMsg();
    		}
    	} else {
    		m_iErrSteps = 0;
    	}
    }
}
