/*
 * Runs one stage of a side-scrolling runner. The stage's object list is read from a CSV asset
 * once, queued again on every start, and spawned ahead of the camera as the player advances. Each
 * frame onManagedUpdate moves the character from px, py, spd and vspd, resolves overlaps with
 * tagged stage children, collects items and drains or refills the water gauge. Touch events only
 * set or clear the action flags and finger IDs that the update reads. A PHASE value gates both
 * paths: setStart drops the character in (FALL), the first landing waits for a tap (READY), play
 * runs in MAIN, and reaching stage_width or falling out leads to the counted result screen or the
 * failure overlay. Pause, retry and back-to-select confirmations share one dimmed HUD panel whose
 * buttons react on release.
 */
package isy.nitori.dash.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.RectForm;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.StringIntInt;
import miroTo.TextureCode;

import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground.ParallaxEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class MainScene extends BaseScene
{
	/**
	 * Set on the first landing after FALL and never cleared by setStart, so the music is started
	 * only once per scene, even across retries.
	 */
	private boolean onStartBGM = false;
	private Rectangle rect_window;

	/**
	 * Position the character should take this frame. px grows by spd each MAIN frame and py is
	 * computed from vspd; both are corrected against platforms before being copied onto the
	 * sprite, so hit tests read these fields rather than the sprite.
	 */
	private float px,py;
	private float spd; //前後の速さ
	/**
	 * Lowest forward speed during MAIN. The READY tap and a frontal collision set spd to it, and
	 * both the accelerating and the coasting branches clamp spd up to it.
	 */
	private float baseSPD = 5;
	/**
	 * Positive values move down: gravity adds 0.5 every frame, a jump starts at -8 and a jump box
	 * launches at -14.
	 */
	private float vspd; //縦移動
	/**
	 * Holds the per-frame acceleration only while accelerating and 0 otherwise; spd itself is what
	 * moves the character.
	 */
	private float acspd; //加速度

	/**
	 * Insets that shrink the sprite to its hit box in getNitoriRF: 60 off the left, 60 off the
	 * right (added as a negative to the width) and 30 off the top. The bottom has no inset, so the
	 * feet sit on the sprite's lower edge.
	 */
	private int nitori_colmg_left = 60;
	private int nitori_colmg_right = -60;
	private int nitori_colmg_up = 30;

	/**
	 * Animation counters: count_dash wraps at 30 (or at 18 while accelerating), count_air wraps at
	 * 16, and count_jump limits the held-jump lift to 31 frames.
	 */
	private int count_dash;
	private int count_air;
	private int count_jump;

	/**
	 * Frames since boost began; boost ends once this passes 30, so it lasts 31 frames.
	 */
	private int count_boost;
	/**
	 * The copter sound plays whenever this is a multiple of 15, starting at 0. Every path that
	 * ends the copter resets it, so the sound restarts on the next use.
	 */
	private int count_coptersound;

	/**
	 * Frames spent in MAIN, capped at 35999. It is shown through gd.TimeToString and compared
	 * against the stage's clear and medal times.
	 */
	private int count_time;
	private Text text_time;
	private Rectangle rect_time;
	private Text text_aimtime;
	/**
	 * Frames since the result screen opened; fixed values of it reveal each result line in turn.
	 */
	private int count_result;

	/**
	 * Action state shared between touch handling and the update. onAcc and onCopter last while
	 * their finger is held, onPunch lasts until the punch animation ends, onBoost lasts a fixed
	 * frame count, and onAir is recomputed every frame from platform contact.
	 */
	private boolean onAcc;
	private boolean onPunch;
	private boolean onCopter;
	private boolean onBoost;
	private boolean onJump;
	private boolean onAir;
	/**
	 * Loaded from mnsd.getIsHoken() at each start. When true, the first fall out of the stage puts
	 * the character back at the top instead of failing, and the flag is then spent.
	 */
	private boolean isRakkaHoken;
	/**
	 * Raised by that recovery and cleared by the next landing. While set, forward speed is capped
	 * at 8 and fall speed at 10, or at 15 on stages taller than 1500.
	 */
	private boolean onFukki;

	/**
	 * Its parallax value is set to the camera's centre X every frame, so each layer scrolls at its
	 * own factor.
	 */
	private ParallaxBackground plb;

	private Text text_kyuri;
	/**
	 * Black copy drawn behind text_kyuri. text_kyuri is its child, offset by -2,-2, so the pair
	 * reads as text with a drop shadow and is shown, scaled and hidden through this one entity.
	 */
	private Text text_kyuri_under;
	private Sprite sp_wback;
	private Rectangle rect_water;
	private Sprite sp_wgage;
	private Sprite sp_wcover;
	/**
	 * Current water, kept between 0 and mnsd.getWater_max() by change_water. Accelerating and the
	 * copter drain it every frame, boost costs a lump sum, and a tank adds 150.
	 */
	private float water;

	private BTsprite bt_punch;
	private BTsprite bt_boost;
	private BTsprite bt_copter;
	private BTsprite bt_stop;
	/**
	 * Record whether the boost and copter buttons are drawn enabled, so change_water recolours
	 * them only when water crosses a cost threshold.
	 */
	private boolean canbt_boost;
	private boolean canbt_copter;

	/**
	 * Dimmed full-screen panel that parents the pause, failure and confirmation controls, so
	 * hiding it hides all of them at once.
	 */
	private Rectangle rect_black;
	private BTTextSprite bt_unpause;
	private BTTextSprite bt_retry;
	private BTTextSprite bt_backselect;
	private BTTextSprite bt_yes;
	private BTTextSprite bt_no;
	private Text text_check;
	private Sprite sp_pause;
	private Text text_omakeJunk;

	private Sprite sp_info_ready;
	private Sprite sp_info_go;
	private Sprite sp_info_finish;
	private Sprite sp_info_failed;

	/**
	 * Character stats read in prepare: acceleration, top speed, jump power, water capacity, and
	 * the punch, boost and recovery upgrades.
	 */
	private NitoriStatusData mnsd;
	/**
	 * Stage record picked by area and stage index. It supplies the clear and medal times, the
	 * total item count and the base parts reward.
	 */
	private StageBaseData nsbd;

	/**
	 * Set once the result reveal finishes; until then, touches on the result buttons are ignored.
	 */
	private boolean result_end;
	private Rectangle rect_result;
	private BTTextSprite bt_result_tweet;
	private BTTextSprite bt_result_retry;
	private BTTextSprite bt_result_backselect;
	private Text text_result;
	private Text text_result_aim;
	private Text text_result_kyuri;
	private Text text_result_junk;
	private AnimatedSprite sp_results;
	private AnimatedSprite sp_medals;
	private Text text_medalname;

	/**
	 * Record which outcome the result screen awarded this run. The tweet text is chosen from them,
	 * and setStart clears them all.
	 */
	private boolean tw_cleared;
	private boolean tw_perfect;
	private boolean tw_medal_bronze;
	private boolean tw_medal_silver;
	private boolean tw_medal_gold;
	private boolean tw_best;

	private int gotKyuri;
	/**
	 * Pointer IDs holding accelerate and copter, or -1 when none, so that only the same finger's
	 * release or slide ends the action.
	 */
	private int fingerAcc;
	private int fingerCopter;

	private AnimatedSprite nitori;
	/**
	 * Invisible child of the character at local (100,40), 40 by 60 in size. getAttackRF converts
	 * it into scene space for punch hits against blocks.
	 */
	private Rectangle rect_attack;
	/**
	 * Translucent blue copy of the character, drawn 20 pixels behind it as an afterimage while
	 * accelerating and then faded out.
	 */
	private AnimatedSprite nitori_dashing;
	/**
	 * Camera chase target, kept 350 to the right of the character and 110 below its top, so the
	 * character sits left of screen centre with room to see ahead.
	 */
	private Entity dummy;

	/**
	 * ordPsobj keeps the parsed objects in file order and is never changed after loading. psobj is
	 * refilled from it on every start and consumed from the front by setObjects. Because only the
	 * head is tested, an entry cannot spawn before every entry above it in the file has spawned.
	 */
	private ArrayList<StringIntInt> ordPsobj;
	private ArrayList<StringIntInt> psobj;
	
	/**
	 * Read from the stage file. The run finishes once px reaches it; it also bounds the camera and
	 * scales the failure consolation reward.
	 */
	private int stage_width;
	/**
	 * Read from the first line of the stage file and used for camera bounds, the fall test and
	 * the fall-speed cap while recovering.
	 */
	private int stage_height;

	/**
	 * Added to vspd every frame in MAIN and FALL, after any jump and copter lift.
	 */
	private final float gravity = 0.5f;

	/**
	 * Draw order within the scene: dash panels lowest, then steps, items, jump boxes, blocks,
	 * effects, and the character on top.
	 */
	private final int ZTAG_DASHPANEL = 20;
	private final int ZTAG_STEP_UNDER = 49;
	private final int ZTAG_STEP= 50;
	private final int ZTAG_KYURI = 100;
	private final int ZTAG_MIZUTANK = 101;
	private final int ZTAG_JUMP= 109;
	private final int ZTAG_BLOCK = 110;
	private final int ZTAG_EFF_BOOST = 190;
	private final int ZTAG_EFF_PARTICLE = 191;
	private final int ZTAG_NITORI_DPANELZANZO = 198;
	private final int ZTAG_NITORI_DASHING = 199;
	private final int ZTAG_NITORI = 200;

	/**
	 * Draw order inside the HUD, which is sorted separately from the scene, so these may repeat
	 * values used above.
	 */
	private final int ZTAG_HUD_INFO = 100;
	private final int ZTAG_WGAGEBACK = 149;
	private final int ZTAG_WATER = 150;
	private final int ZTAG_WATERCOVER = 151;
	private final int ZTAG_HUD_BLACK = 200;
	private final int ZTAG_HUD_ONBLACKS = 210;

	/**
	 * Children tagged 10 to 1000 are stage objects, which every scan casts to Sprite, and children
	 * tagged 1900 to 1999 are effects. setStart deletes both ranges, while the character (2000)
	 * and its afterimage (2001) stay attached.
	 */
	private final int TAG_NITORI_DASHING = 2001;
	private final int TAG_NITORI= 2000;
	private final int TAG_STEP = 10;
	private final int TAG_DASH = 20;
	private final int TAG_DASH_HIGH = 21;
	private final int TAG_JUMP = 30;
	private final int TAG_BLOCK = 50;
	private final int TAG_KYURI = 100;
	private final int TAG_MIZUTANK = 101;
	private final int TAG_EFF_BOOST = 1900;
	private final int TAG_EFF_PARTICLE = 1901;
	private final int TAG_NITORI_DPANELZANZO = 1999;

	/**
	 * Starts as WAIT from the constructor. Physics runs only in FALL and MAIN, and touch handling
	 * switches on this value.
	 */
	private PHASE phase;
	/**
	 * Exactly one track loads per stage: FINAL for area 2, stage 3, and MAIN everywhere else.
	 */
	private enum EN_BGM
	{
		MAIN
		{
			public String getCode(){return "nitoridash_main";}
			public boolean isLoad(PlayerData pd){return !(pd.num_area==2 && pd.num_stage ==3);}
		},
		FINAL
		{
			public String getCode(){return "nitoridash_final";}
			public boolean isLoad(PlayerData pd){return pd.num_area==2 && pd.num_stage ==3;}
		};

		public abstract String getCode();
		public abstract boolean isLoad(PlayerData pd);
	}
	public Music getBGM(EN_BGM en)
	{
		return bgm[en.ordinal()];
	}

	/**
	 * Single textures. getName is the key later passed to getSprite and getCode is the asset path.
	 * isLoad restricts area-specific art to the current area, so plusLoadContents registers only
	 * what this stage can draw.
	 */
	private enum TXS
	{
		STEP_SAWA
		{
			public String getName(){return "step_sawa";}
			public String getCode(){return "objects/step_sawa";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==0;}
		},
		STEP_LONG_SAWA
		{
			public String getName(){return "step_long_sawa";}
			public String getCode(){return "objects/step_long_sawa";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==0;}
		},
		STEP_SHORT_SAWA
		{
			public String getName(){return "step_short_sawa";}
			public String getCode(){return "objects/step_short_sawa";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==0;}
		},
		STEP_YAMA
		{
			public String getName(){return "step_yama";}
			public String getCode(){return "objects/step_yama";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==1;}
		},
		STEP_LONG_YAMA
		{
			public String getName(){return "step_long_yama";}
			public String getCode(){return "objects/step_long_yama";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==1;}
		},
		STEP_SHORT_YAMA
		{
			public String getName(){return "step_short_yama";}
			public String getCode(){return "objects/step_short_yama";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==1;}
		},
		STEP_VART_YAMA
		{
			public String getName(){return "step_vart_yama";}
			public String getCode(){return "objects/step_vart_yama";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==1;}
		},
		STEP_LABO
		{
			public String getName(){return "step_labo";}
			public String getCode(){return "objects/step_labo";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==2;}
		},
		STEP_LONG_LABO
		{
			public String getName(){return "step_long_labo";}
			public String getCode(){return "objects/step_long_labo";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==2;}
		},
		STEP_SHORT_LABO
		{
			public String getName(){return "step_short_labo";}
			public String getCode(){return "objects/step_short_labo";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==2;}
		},
		STEP_VART_LABO
		{
			public String getName(){return "step_vart_labo";}
			public String getCode(){return "objects/step_vart_labo";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==2;}
		},
		TEST_BOX
		{
			public String getName(){return "step_box";}
			public String getCode(){return "common/step_box";}
			public boolean isLoad(GameData gd){return true;}
		},
		PANEL_DASH
		{
			public String getName(){return "panel_dash";}
			public String getCode(){return "objects/panel_dash";}
			public boolean isLoad(GameData gd){return true;}
		},
		PANEL_DASH_HIGH
		{
			public String getName(){return "panel_dash_high";}
			public String getCode(){return "objects/panel_dash_high";}
			public boolean isLoad(GameData gd){return true;}
		},
		BOX_JUMP
		{
			public String getName(){return "box_jump";}
			public String getCode(){return "common/box_jump";}
			public boolean isLoad(GameData gd){return true;}
		},
		KYURI
		{
			public String getName(){return "kyuri";}
			public String getCode(){return "common/kyuri";}
			public boolean isLoad(GameData gd){return true;}
		},
		MIZUTANK
		{
			public String getName(){return "mizutank";}
			public String getCode(){return "common/mizutank";}
			public boolean isLoad(GameData gd){return true;}
		},
		BLOCK_SAWA
		{
			public String getName(){return "block_sawa";}
			public String getCode(){return "objects/block_sawa";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==0;}
		},
		BLOCK_YAMA
		{
			public String getName(){return "block_yama";}
			public String getCode(){return "objects/block_yama";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==1;}
		},
		BLOCK_LABO
		{
			public String getName(){return "block_labo";}
			public String getCode(){return "objects/block_labo";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==2;}
		},
		SP_PAUSE
		{
			public String getName(){return "sp_pause";}
			public String getCode(){return "common/sp_pause";}
			public boolean isLoad(GameData gd){return true;}
		},
		WGAGE_BACK
		{
			public String getName(){return "wgage_back";}
			public String getCode(){return "common/wgage_back";}
			public boolean isLoad(GameData gd){return true;}
		},
		WGAGE_COVER
		{
			public String getName(){return "wgage_cover";}
			public String getCode(){return "common/wgage_cover";}
			public boolean isLoad(GameData gd){return true;}
		},
		SP_WGAGE
		{
			public String getName(){return "sp_wgage";}
			public String getCode(){return "common/sp_wgage";}
			public boolean isLoad(GameData gd){return true;}
		},
		BREAK_SAWA
		{
			public String getName(){return "break_sawa";}
			public String getCode(){return "objects/break_sawa";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==0;}
		},
		BREAK_YAMA
		{
			public String getName(){return "break_yama";}
			public String getCode(){return "objects/break_yama";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==1;}
		},
		BREAK_LABO
		{
			public String getName(){return "break_labo";}
			public String getCode(){return "objects/break_labo";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==2;}
		},
		BT_COMMON
		{
			public String getName(){return "bt_common";}
			public String getCode(){return "common/bt_common";}
			public boolean isLoad(GameData gd){return true;}
		},
		BT_PUNCH
		{
			public String getName(){return "bt_punch";}
			public String getCode(){return "common/bt_punch_70";}
			public boolean isLoad(GameData gd){return true;}
		},
		BT_BOOST
		{
			public String getName(){return "bt_boost";}
			public String getCode(){return "common/bt_boost_70";}
			public boolean isLoad(GameData gd){return true;}
		},
		BT_COPTER
		{
			public String getName(){return "bt_copter";}
			public String getCode(){return "common/bt_copter_70";}
			public boolean isLoad(GameData gd){return true;}
		},
		BT_STOP
		{
			public String getName(){return "bt_stop";}
			public String getCode(){return "common/bt_stop_70";}
			public boolean isLoad(GameData gd){return true;}
		},
		EFF_BOOST
		{
			public String getName(){return "eff_boost";}
			public String getCode(){return "effect/eff_boost";}
			public boolean isLoad(GameData gd){return true;}
		},
		EFF_CIR
		{
			public String getName(){return "eff_cir";}
			public String getCode(){return "effect/eff_cir";}
			public boolean isLoad(GameData gd){return true;}
		},
		EFF_LIGHT
		{
			public String getName(){return "eff_ligth";}
			public String getCode(){return "effect/eff_light";}
			public boolean isLoad(GameData gd){return true;}
		},
		BACK_SAWA_UNDER
		{
			public String getName(){return "back_sawa_under";}
			public String getCode(){return "common/back_sawa_under";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==0;}
		},
		BACK_SAWA_MIDDLE
		{
			public String getName(){return "back_sawa_middle";}
			public String getCode(){return "common/back_sawa_middle";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==0;}
		},
		BACK_SAWA_SKY
		{
			public String getName(){return "back_sawa_sky";}
			public String getCode(){return "common/back_sawa_sky";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==0;}
		},
		BACK_YAMA_UNDER
		{
			public String getName(){return "back_yama_under";}
			public String getCode(){return "common/back_yama_under";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==1;}
		},
		BACK_YAMA_MIDDLE
		{
			public String getName(){return "back_yama_middle";}
			public String getCode(){return "common/back_yama_middle";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==1;}
		},
		BACK_YAMA_SKY
		{
			public String getName(){return "back_yama_sky";}
			public String getCode(){return "common/back_yama_sky";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==1;}
		},
		BACK_LABO
		{
			public String getName(){return "back_labo";}
			public String getCode(){return "common/back_labo";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==2;}
		},
		BACK_LABO_OVER
		{
			public String getName(){return "back_labo_over";}
			public String getCode(){return "common/back_labo_over";}
			public boolean isLoad(GameData gd){return gd.getma().pd.num_area==2;}
		};

		public abstract String getName();
		public abstract String getCode();
		public abstract boolean isLoad(GameData gd);
	}

	/**
	 * Tiled textures and the tile indices the scene uses. Character: 0-4 idle, 5-7 running, 8-9
	 * rising, 10-11 falling, 12-13 copter, 14-15 boost, 16-19 punch. Info banner: 0 ready, 1 go, 2
	 * finish, 3 failed. Results: 0 clear, 1 perfect, 2 failed, 3 medal, 4 best, 5 time-attack
	 * failed. Medals: 0 bronze, 1 silver, 2 gold.
	 */
	private enum TLTXS
	{
		SP_AKOTO_BODY
		{
			public DefineAnimatedSpriteBase getDas()
			{return new DefineAnimatedSpriteBase("akoto_body","akoto/sp_akoto_body",new Intint(4,1));}
			public boolean isLoad(GameData gd){return false;}
		},
		SP_NITORI
		{
			public DefineAnimatedSpriteBase getDas()
			{return new DefineAnimatedSpriteBase("sp_nitori","common/sp_nitori_160",new Intint(5,5));}
			public boolean isLoad(GameData gd){return true;}
		},
		SP_INFOS
		{
			public DefineAnimatedSpriteBase getDas()
			{return new DefineAnimatedSpriteBase("sp_infos","common/sp_infos",new Intint(1,4));}
			public boolean isLoad(GameData gd){return true;}
		},
		SP_RESULTS
		{
			public DefineAnimatedSpriteBase getDas()
			{return new DefineAnimatedSpriteBase("sp_results","common/sp_results",new Intint(1,6));}
			public boolean isLoad(GameData gd){return true;}
		},
		SP_MEDALS
		{
			public DefineAnimatedSpriteBase getDas()
			{return new DefineAnimatedSpriteBase("sp_medals","common/sp_medals",new Intint(2,2));}
			public boolean isLoad(GameData gd){return true;}
		};

		public abstract DefineAnimatedSpriteBase getDas();
		public abstract boolean isLoad(GameData gd);
	}

	/**
	 * Flow: FALL drops the character in, the first landing gives READY, and a tap gives MAIN. MAIN
	 * ends in FINISH and then RESULT, or in FAILED. PAUSE leads to RETRYCHECK or BACKSELECTCHECK,
	 * and MOVING is set while fading out to the select scene.
	 */
	private enum PHASE
	{
		WAIT,
		FALL,
		READY,
		MOVING,
		MAIN,
		PAUSE,
		RETRYCHECK,
		BACKSELECTCHECK,
		FINISH,
		FAILED,
		RESULT
	}

	/**
	 * Only sets WAIT; the real setup happens in prepare, which swaps this white background for the
	 * parallax one.
	 */
	public MainScene(MultiSceneActivity baseActivity)
	{
		super(baseActivity);
		phase = PHASE.WAIT;
		this.setBackground(new Background(1,1,1));
	}

	/**
	 * Builds everything the scene shows, on the scene or on the HUD. The order matters:
	 * readStageData fills stage_width and stage_height before the camera bounds use them. setStart
	 * runs last because it recolours the action buttons and repositions sprites created here.
	 */
	@Override
	public void prepare()
	{
		print("/////PREPARE START/////");
		ma.Ad_stop();
		ma.ADmob_stop();
		gd.isResume=false;

		// Black backdrop. The layers' negative factors scroll them left as the camera moves right,
		// with the farthest layer moving slowest.
		plb = new ParallaxBackground(0,0.6f,0.8f);

		if(pd.num_area==0)
		{
			Sprite sky = getSprite(TXS.BACK_SAWA_SKY.getName());
			sky.setPosition(0,0);
			// The sky moves at 0.3, the middle band at 0.5 and the ground band at 0.7 of the
			// camera's motion.
			plb.attachParallaxEntity(new ParallaxEntity(-0.3f,sky));
			Sprite middle = getSprite(TXS.BACK_SAWA_MIDDLE.getName());
			// Anchors the middle layer's bottom edge at y 302 (332 in area 1) and the ground
			// layer's bottom edge at 480, the bottom of the view.
			middle.setPosition(0,302-middle.getHeight());
			plb.attachParallaxEntity(new ParallaxEntity(-0.5f,middle));
			Sprite under = getSprite(TXS.BACK_SAWA_UNDER.getName());
			under.setPosition(0,480-under.getHeight());
			plb.attachParallaxEntity(new ParallaxEntity(-0.7f,under));
		}
		else if(pd.num_area==1)
		{
			Sprite sky = getSprite(TXS.BACK_YAMA_SKY.getName());
			sky.setPosition(0,0);
			plb.attachParallaxEntity(new ParallaxEntity(-0.3f,sky));
			Sprite middle = getSprite(TXS.BACK_YAMA_MIDDLE.getName());
			middle.setPosition(0,332-middle.getHeight());
			plb.attachParallaxEntity(new ParallaxEntity(-0.5f,middle));
			Sprite under = getSprite(TXS.BACK_YAMA_UNDER.getName());
			under.setPosition(0,480-under.getHeight());
			plb.attachParallaxEntity(new ParallaxEntity(-0.7f,under));
		}
		else
		{
			Sprite sky = getSprite(TXS.BACK_LABO.getName());
			sky.setPosition(0,0);
			plb.attachParallaxEntity(new ParallaxEntity(-0.8f,sky));
			Sprite middle = getSprite(TXS.BACK_LABO_OVER.getName());
			middle.setPosition(0, 0);
			// The overlay layer is drawn additively at 70% alpha over the lab background.
			setSpriteBlend_KasanAlpha(middle);
			middle.setAlpha(0.7f);
			plb.attachParallaxEntity(new ParallaxEntity(-0.5f,middle));
		}
		setBackground(plb);

		nsbd = gd.sbd[pd.num_area][pd.num_stage];
		mnsd = pd.nsd;

		ordPsobj = new ArrayList<StringIntInt>();
		psobj = new ArrayList<StringIntInt>();
		// Must run before the camera bounds are set below, since it supplies stage_width and
		// stage_height.
		readStageData();

		nitori = this.getAnimatedSprite(
				TLTXS.SP_NITORI.getDas().mytc.name);
		nitori.setTag(TAG_NITORI);
		nitori.setZIndex(ZTAG_NITORI);
		attachChild(nitori);

		dummy = new Entity();
		attachChild(dummy);

		// Attached to the character, so it follows it without any per-frame update.
		rect_attack = new Rectangle(100, 40, 40, 60, ma.getVertexBufferObjectManager());
		rect_attack.setColor(1, 0, 0);
		rect_attack.setAlpha(0.5f);
		rect_attack.setVisible(false);
		nitori.attachChild(rect_attack);

		nitori_dashing = getAnimatedSprite(TLTXS.SP_NITORI.getDas().mytc.name);
		nitori_dashing.setAlpha(0.4f);
		nitori_dashing.setPosition(-15,0);
		nitori_dashing.setVisible(false);
		nitori_dashing.setTag(TAG_NITORI_DASHING);
		nitori_dashing.setZIndex(ZTAG_NITORI_DASHING);
		nitori_dashing.setColor(0, 0.6f, 1);
		attachChild(nitori_dashing);
		// Applies the z-indices set above.
		sortChildren();

		rect_window = new Rectangle(0,0,800,80, ma.getVertexBufferObjectManager());
		rect_window.setColor(0.4f,0.4f,1);

		rect_time = new Rectangle(0,420,170,60, ma.getVertexBufferObjectManager());
		rect_time.setColor(0,0,0,0.4f);
		myhud.attachChild(rect_time);

		text_time = getTEXT_C(gd.font_22,50);
		text_time.setText("タイム 0:00.00");
		// Right-aligns the text at x 150 by subtracting its width; the same is redone whenever the
		// target text changes.
		text_time.setPosition(150 - text_time.getWidth(), 430);
		text_time.setColor(1,1,0);
		myhud.attachChild(text_time);

		text_aimtime = getTEXT_C(gd.font_22,50);
		text_aimtime.setText("目標 " + gd.TimeToString(nsbd.getTime_clear()));
		text_aimtime.setPosition(150 - text_aimtime.getWidth(), 454);
		text_aimtime.setColor(1,0,0);
		myhud.attachChild(text_aimtime);

		text_kyuri_under = getTEXT_C(gd.font_26,40);
		text_kyuri_under.setText("");
		text_kyuri_under.setColor(0,0,0);
		text_kyuri_under.setVisible(false);
		myhud.attachChild(text_kyuri_under);

		text_kyuri = getTEXT_C(gd.font_26,40);
		text_kyuri.setText("");
		text_kyuri.setPosition(-2,-2);
		text_kyuri.setColor(0,1,0);
		text_kyuri_under.attachChild(text_kyuri);

		sp_wback = getSprite(TXS.WGAGE_BACK.getName());
		sp_wback.setPosition(6,76);
		sp_wback.setZIndex(ZTAG_WGAGEBACK);
		myhud.attachChild(sp_wback);
		// Full width 200 means a full tank; change_water scales this width.
		rect_water = new Rectangle(sp_wback.getX(),sp_wback.getY(),200,20, ma.getVertexBufferObjectManager());
		rect_water.setColor(0,1,1);
		rect_water.setZIndex(ZTAG_WATER);
		myhud.attachChild(rect_water);
		sp_wgage = getSprite(TXS.SP_WGAGE.getName());
		// A source factor of zero and a destination factor of source colour multiply the water bar
		// beneath by the sprite's colours instead of drawing over it.
		sp_wgage.setBlendFunction(GLES20.GL_ZERO,GLES20.GL_SRC_COLOR);
		rect_water.attachChild(sp_wgage);
		sp_wcover = getSprite(TXS.WGAGE_COVER.getName());
		sp_wcover.setPosition(sp_wback.getX()-2,sp_wback.getY()-2);
		sp_wcover.setZIndex(ZTAG_WATERCOVER);
		myhud.attachChild(sp_wcover);

		bt_punch = getBTsprite(TXS.BT_PUNCH.getName());
		// Each action button's position comes from the player's saved layout: index 0 punch, 1
		// boost, 2 copter, 3 stop.
		bt_punch.setPosition(pd.actbtsPosX[0],pd.actbtsPosY[0]);
		myhud.attachChild(bt_punch);
		if(!pd.getAction_punch)bt_punch.setVisible(false);

		bt_boost = getBTsprite(TXS.BT_BOOST.getName());
		bt_boost.setPosition(pd.actbtsPosX[1],pd.actbtsPosY[1]);
		myhud.attachChild(bt_boost);
		if(!pd.getAction_boost)bt_boost.setVisible(false);

		bt_copter = getBTsprite(TXS.BT_COPTER.getName());
		bt_copter.setPosition(pd.actbtsPosX[2],pd.actbtsPosY[2]);
		myhud.attachChild(bt_copter);
		if(!pd.getAction_copter)bt_copter.setVisible(false);

		bt_stop = getBTsprite(TXS.BT_STOP.getName());
		bt_stop.setPosition(pd.actbtsPosX[3],pd.actbtsPosY[3]);
		myhud.attachChild(bt_stop);

		// Everything attached to rect_black below inherits its visibility.
		rect_black = new Rectangle(0,0,800,480, ma.getVertexBufferObjectManager());
		rect_black.setColor(0,0,0);
		rect_black.setAlpha(0.5f);
		rect_black.setZIndex(ZTAG_HUD_BLACK);
		rect_black.setVisible(false);
		myhud.attachChild(rect_black);

		bt_unpause = getBTTextSprite_C(TXS.BT_COMMON.getName(),gd.font_22,false);
		bt_unpause.setText("ポーズ解除");
		bt_unpause.setZIndex(ZTAG_HUD_ONBLACKS);
		bt_unpause.setPosition(400-bt_unpause.getWidth()/2, 180);
		rect_black.attachChild(bt_unpause);
		bt_retry = getBTTextSprite_C(TXS.BT_COMMON.getName(),gd.font_22,false);
		bt_retry.setText("リトライする");
		bt_retry.setZIndex(ZTAG_HUD_ONBLACKS);
		bt_retry.setPosition(400-bt_retry.getWidth()/2, 260);
		rect_black.attachChild(bt_retry);
		bt_backselect = getBTTextSprite_C(TXS.BT_COMMON.getName(),gd.font_22,false);
		bt_backselect.setText("ステージ\nセレクトに戻る");
		bt_backselect.setZIndex(ZTAG_HUD_ONBLACKS);
		bt_backselect.setPosition(400-bt_backselect.getWidth()/2, 340);
		rect_black.attachChild(bt_backselect);
		bt_yes= getBTTextSprite_C(TXS.BT_COMMON.getName(),gd.font_22,false);
		bt_yes.setText("はい");
		bt_yes.setZIndex(ZTAG_HUD_ONBLACKS);
		bt_yes.setPosition(250 - bt_yes.getWidth()/2, 300);
		bt_yes.setVisible(false);
		rect_black.attachChild(bt_yes);
		bt_no = getBTTextSprite_C(TXS.BT_COMMON.getName(),gd.font_22,false);
		bt_no.setText("いいえ");
		bt_no.setZIndex(ZTAG_HUD_ONBLACKS);
		bt_no.setPosition(550 - bt_no.getWidth()/2, 300);
		bt_no.setVisible(false);
		rect_black.attachChild(bt_no);
		text_check = getTEXT_C(gd.font_22,100);
		text_check.setVisible(false);
		text_check.setZIndex(ZTAG_HUD_ONBLACKS);
		rect_black.attachChild(text_check);

		sp_pause = getSprite(TXS.SP_PAUSE.getName());
		sp_pause.setPosition(400 - sp_pause.getWidth()/2,70);
		sp_pause.setZIndex(ZTAG_HUD_ONBLACKS);
		rect_black.attachChild(sp_pause);

		text_omakeJunk = getTEXT_C(gd.font_22,30);
		text_omakeJunk.setZIndex(ZTAG_HUD_ONBLACKS);
		rect_black.attachChild(text_omakeJunk);

		sp_info_ready = getSprite(getTiledTextureRegion(TLTXS.SP_INFOS.getDas().mytc.name).getTextureRegion(0));
		sp_info_ready.setPosition(400-sp_info_ready.getWidth()/2,240-sp_info_ready.getHeight()/2);
		sp_info_ready.setVisible(false);
		sp_info_ready.setZIndex(ZTAG_HUD_INFO);
		myhud.attachChild(sp_info_ready);
		sp_info_go = getSprite(getTiledTextureRegion(TLTXS.SP_INFOS.getDas().mytc.name).getTextureRegion(1));
		sp_info_go.setPosition(400-sp_info_go.getWidth()/2,240-sp_info_go.getHeight()/2);
		sp_info_go.setVisible(false);
		sp_info_go.setZIndex(ZTAG_HUD_INFO);
		myhud.attachChild(sp_info_go);
		sp_info_finish = getSprite(getTiledTextureRegion(TLTXS.SP_INFOS.getDas().mytc.name).getTextureRegion(2));
		sp_info_finish.setPosition(400-sp_info_finish.getWidth()/2,240-sp_info_finish.getHeight()/2);
		sp_info_finish.setVisible(false);
		sp_info_finish.setZIndex(ZTAG_HUD_INFO);
		myhud.attachChild(sp_info_finish);
		sp_info_failed = getSprite(getTiledTextureRegion(TLTXS.SP_INFOS.getDas().mytc.name).getTextureRegion(3));
		// Parked just above the top edge; setFailed drops it down to y 40.
		sp_info_failed.setPosition(400-sp_info_failed.getWidth()/2,-sp_info_failed.getHeight());
		sp_info_failed.setVisible(false);
		sp_info_failed.setZIndex(ZTAG_HUD_ONBLACKS);
		myhud.attachChild(sp_info_failed);

		// Result panel. setResult shows it with every line hidden, and onManagedUpdate reveals the
		// lines one by one.
		rect_result = new Rectangle(0,0,800,480,ma.getVertexBufferObjectManager());
		rect_result.setColor(0,0,0);
		rect_result.setAlpha(0.8f);
		rect_result.setZIndex(ZTAG_HUD_BLACK);
		rect_result.setVisible(false);
		myhud.attachChild(rect_result);
		bt_result_tweet = getBTTextSprite_C(TXS.BT_COMMON.getName(),gd.font_22,false);
		bt_result_tweet.setText("つぶやく");
		bt_result_tweet.setZIndex(ZTAG_HUD_ONBLACKS);
		bt_result_tweet.setPosition(160-bt_result_tweet.getWidth()/2,280);
		bt_result_tweet.setVisible(false);
		rect_result.attachChild(bt_result_tweet);
		bt_result_retry = getBTTextSprite_C(TXS.BT_COMMON.getName(),gd.font_22,false);
		bt_result_retry.setText("リトライする");
		bt_result_retry.setZIndex(ZTAG_HUD_ONBLACKS);
		bt_result_retry.setPosition(400-bt_result_retry.getWidth()/2,280);
		bt_result_retry.setVisible(false);
		rect_result.attachChild(bt_result_retry);
		bt_result_backselect = getBTTextSprite_C(TXS.BT_COMMON.getName(),gd.font_22,false);
		bt_result_backselect.setText("ステージ\nセレクトに戻る");
		bt_result_backselect.setZIndex(ZTAG_HUD_ONBLACKS);
		bt_result_backselect.setPosition(640-bt_result_backselect.getWidth()/2,280);
		bt_result_backselect.setVisible(false);
		rect_result.attachChild(bt_result_backselect);
		text_result = getTEXT_C(gd.font_22,50);
		text_result.setVisible(false);
		rect_result.attachChild(text_result);
		text_result_aim = getTEXT_C(gd.font_22,50);
		text_result_aim.setVisible(false);
		rect_result.attachChild(text_result_aim);
		text_result_kyuri = getTEXT_C(gd.font_22,50);
		text_result_kyuri.setVisible(false);
		rect_result.attachChild(text_result_kyuri);
		text_result_junk = getTEXT_C(gd.font_22,50);
		text_result_junk.setVisible(false);
		rect_result.attachChild(text_result_junk);
		sp_results = getAnimatedSprite(TLTXS.SP_RESULTS.getDas().mytc.name);
		sp_results.setVisible(false);
		rect_result.attachChild(sp_results);
		sp_medals = getAnimatedSprite(TLTXS.SP_MEDALS.getDas().mytc.name);
		sp_medals.setVisible(false);
		rect_result.attachChild(sp_medals);
		text_medalname = getTEXT_C(gd.font_22,20);
		sp_medals.attachChild(text_medalname);

		myhud.sortChildren();

		// Limits the camera to the stage and makes it follow dummy; updateChaseEntity snaps it
		// there before the first frame.
		mycam.setBounds(0,0,stage_width,stage_height);
		mycam.setChaseEntity(dummy);
		mycam.updateChaseEntity();
		print(mycam.getCenterX());
		setStart();
	}

	/**
	 * Registers the textures, tiled textures and music whose isLoad check passes, skipping entries
	 * with an empty code, then creates the Music objects in arBGM order. With exMusicLoop on,
	 * every slot of exmp gets its own MediaPlayer of the first track. Any failure while creating
	 * music is logged and loading continues.
	 */
	@Override
	public void plusLoadContents()
	{
		int c = 0;
		int i;
		for(i=0;i<TXS.values().length;i++)
		{
			if(TXS.values()[i].isLoad(gd))
			{
				c++;
				if(!TXS.values()[i].getCode().isEmpty())
					arTR.add(new TextureCode(TXS.values()[i].getName(),TXS.values()[i].getCode()));
			}
		}

		for(i=0;i<TLTXS.values().length;i++)
		{
			if(TLTXS.values()[i].isLoad(gd))
			{
				DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
				if(tdas!=null)arTTR.add(TLTXS.values()[i].getDas());
			}
		}

		for(i=0;i<EN_BGM.values().length;i++)
		{
			if(EN_BGM.values()[i].isLoad(pd))
			{
				String sn = EN_BGM.values()[i].getCode();
				if(!sn.isEmpty())
					arBGM.add(EN_BGM.values()[i].getCode());
			}
		}

		if(arBGM.size()>0)
		{
			bgm = new Music[arBGM.size()];
		}

		try
		{
			// bgm[i] matches arBGM[i], so index 0 holds the single track chosen through EN_BGM.
			for(i=0;i<bgm.length;i++)
			{
				bgm[i] = MusicFactory.createMusicFromAsset(ma.getMusicManager(), ma,arBGM.get(i)+".ogg");
			}
			if(pd.exMusicLoop)
				for(i=0;i<exmp.length;i++)
				{
					exmp[i] = MusicFactory.createMusicFromAsset(ma.getMusicManager(), ma,arBGM.get(0)+".ogg").getMediaPlayer();
				}
		} catch (Exception e) {e.printStackTrace();print("failed load bgm");}
	}

	/**
	 * Stops ads on leaving the scene, matching the stops in prepare and setStart.
	 */
	@Override
	public void plusEndSceneRelease()
	{
		ma.Ad_stop();
		ma.ADmob_stop();
	}

	/**
	 * Handles the back key on press in every phase; returning false reports the event as not
	 * consumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e)
	{
		if(e.getAction() == KeyEvent.ACTION_DOWN &&
				e.getKeyCode() == KeyEvent.KEYCODE_BACK)ma.GameFinish();
		return false;
	}

	/**
	 * Per-frame driver. In MAIN it advances the time and forward speed, moves px and stops at
	 * walls. In MAIN and FALL it animates, applies vertical forces, resolves panels, items and
	 * platforms against the pending py, then handles punches, culling, finishing and falling out.
	 * In every phase it then spawns the next queued object, updates the camera, runs the result
	 * reveal, handles a resume and processes the entities queued in delent.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		// The parallax follows the camera centre, so the backgrounds scroll with it.
		plb.setParallaxValue(mycam.getCenterX());
		if(phase==PHASE.MAIN||phase==PHASE.FALL)
		{
			if(phase==PHASE.MAIN)
			{
				if(count_time<35999)count_time++;
				text_time.setText("タイム " + gd.TimeToString(count_time));

				// While accelerating, spd rises by mnsd.getAccel() up to the top speed; with a top
				// speed of 10 and an accel of 0.3, 9.9 becomes 10 rather than 10.2. Above the top
				// speed, reached from a boost or panel, it only eases down by 0.01 per frame.
				// Water drains every frame, and acceleration stops when it reaches 0.
				if(onAcc)
				{
					acspd = mnsd.getAccel();
					if(spd<mnsd.getSpd_max())
					{
						spd += acspd;
						if(spd>mnsd.getSpd_max())
							spd = mnsd.getSpd_max();
					}
					else
					{
						if(spd>mnsd.getSpd_max())spd-=0.01f;
					}
					change_water(-pd.getWaterUse_accel());
					if(water<=0)onAcc= false;
					// Punching without the punch upgrade costs 0.16 of speed per frame.
					if(onPunch && !mnsd.getIsPunch())
					{
						spd -= 0.16f;
					}
					if(spd<baseSPD)spd = baseSPD;
				}
				else
				{
					// Coasting: speed above baseSPD decays by 0.015 per frame, twice that above
					// top speed, and 0.16 while punching without the upgrade, never going below
					// baseSPD. With a top speed of 10, spd 12 drops to 11.97.
					acspd=0;
					if(spd>baseSPD)
					{
						float dp = 0.015f;
						if(spd>mnsd.getSpd_max())dp = 0.03f;
						if(onPunch && !mnsd.getIsPunch())
						{
							dp = 0.16f;
						}
						spd -= dp;
						if(spd<baseSPD)spd = baseSPD;
					}
				}
				if(onFukki)
				{
					if(spd>8)spd=8;
				}

				px += spd;

				// Frontal collision, tested with the new px and last frame's py. The platform box
				// is inset 4 at the top and bottom, so a character standing on it (hit box bottom
				// exactly at top+4) does not count as touching its face.
				for(int i=0;i<getChildCount();i++)
				{
					int tag = getChildByIndex(i).getTag();
					if(tag==TAG_STEP || tag==TAG_JUMP || tag==TAG_BLOCK)
					{
						Sprite tmp = (Sprite)getChildByIndex(i);
						if(checkHitBox(getNitoriRF(),new RectForm(
								tmp.getX(), tmp.getX()+tmp.getWidth(),
								tmp.getY()+4,tmp.getY()+tmp.getHeight()-4)))
						{
							// Places the hit box's right edge (px + width - 60) exactly at the
							// obstacle's left edge and drops to base speed; only the first
							// obstacle found is handled.
							px = tmp.getX() - nitori.getWidth() - nitori_colmg_right;
							spd = baseSPD;
							break;
						}
						// Objects whose right edge lies left of the camera's left edge (centre
						// minus 400) are queued for removal.
						if(tmp.getX()+tmp.getWidth()<mycam.getCenterX()-400)delent.add(tmp);
					}
				}
				nitori.setX(px);
				// Keeps the camera target 350 ahead of the character.
				dummy.setX(nitori.getX()+350);
			}

			// Afterimage offset to the left of the character.
			final int dback = 20;
			// Animates only when no action owns the sprite. In the air, count_air runs 0 to 15 and
			// count_air/8 alternates between two tiles: 10-11 when falling, 8-9 when rising.
			if(!onPunch&&!onBoost&&!onCopter)
			{
				if(onAir)
				{
					count_air++;
					if(count_air>=16)count_air=0;
					if(vspd>0)nitori.setCurrentTileIndex(count_air/8+10);
					else nitori.setCurrentTileIndex(count_air/8+8);

					// An afterimage left over from accelerating gets one 0.2 s fade from 0.4 to 0
					// and then hides; the modifier-count check keeps the fade from restarting
					// every frame.
					if(nitori_dashing.isVisible() && nitori_dashing.getEntityModifierCount()==0)
					{
						nitori_dashing.setPosition(nitori.getX()-dback,nitori.getY());
						if(vspd>0)nitori_dashing.setCurrentTileIndex(count_air/8+10);
						else nitori_dashing.setCurrentTileIndex(count_air/8+8);
						nitori_dashing.registerEntityModifier(new AlphaModifier(0.2f,0.4f,0,getIML_vis_false()));
					}
				}
				else if(phase==PHASE.MAIN)
				{
					// On the ground in MAIN, tiles 5-7 change every 10 frames normally and every 6
					// frames while accelerating. Accelerating also keeps the afterimage solid at
					// 0.4 alpha, copying the same tile.
					count_dash++;
					if(!onAcc)
					{
						if(count_dash>=30)count_dash = 0;
						nitori.setCurrentTileIndex(count_dash/10+5);

						if(nitori_dashing.isVisible() && nitori_dashing.getEntityModifierCount()==0)
						{
							nitori_dashing.registerEntityModifier(new AlphaModifier(0.2f,0.4f,0,getIML_vis_false()));
						}
						nitori_dashing.setPosition(nitori.getX()-dback,nitori.getY());
					}
					else
					{
						if(count_dash>=18)count_dash = 0;
						nitori.setCurrentTileIndex(count_dash/6+5);
						nitori_dashing.setCurrentTileIndex(count_dash/6+5);
						nitori_dashing.setPosition(nitori.getX() - dback, nitori.getY());
						nitori_dashing.setVisible(true);
						nitori_dashing.setAlpha(0.4f);
					}
				}
			}
			else if(onBoost)
			{
				// Boost runs for 31 frames. Each frame adds one effect sprite at the character's
				// centre, spun randomly, growing from 1.4 to 4 while fading out in 0.2 s, and then
				// deleted.
				count_boost++;
				if(count_boost>30)
				{
					count_boost = 0;
					onBoost = false;
					// Leaves the copter animation running when the copter was started during the
					// boost.
					if(!onCopter)nitori.stopAnimation();
				}

				Sprite boost = getSprite(TXS.EFF_BOOST.getName());
				boost.setPosition(nitori.getX()+nitori.getWidth()/2-20-boost.getWidth()/2,
						nitori.getY()+nitori.getHeight()/2-boost.getHeight()/2);
				boost.setRotation(ra.nextInt(360));
				boost.setScale(1.4f);
				boost.setTag(TAG_EFF_BOOST);
				boost.setZIndex(ZTAG_EFF_BOOST);
				setSpriteBlend_KasanAlpha(boost);
				boost.registerEntityModifier(new ParallelEntityModifier(
						new AlphaModifier(0.2f,1,0),new ScaleModifier(0.2f,1.4f,4,getIML_delete())));
				attachChild(boost);
				sortChildren();

				//ブースト中に落下しない（ちょっと浮く
				if(mnsd.getIsBoost())vspd=0;
			}
			else if(onCopter||onPunch)
			{
				// While the copter or a punch owns the sprite, only the leftover afterimage fade
				// is handled.
				if(nitori_dashing.isVisible() && nitori_dashing.getEntityModifierCount()==0)
				{
					nitori_dashing.setPosition(nitori.getX()-dback,nitori.getY());
					if(vspd>0)nitori_dashing.setCurrentTileIndex(count_air/8+10);
					else nitori_dashing.setCurrentTileIndex(count_air/8+8);
					nitori_dashing.registerEntityModifier(new AlphaModifier(0.2f,0.4f,0,getIML_vis_false()));
				}
			}

			// Held jump: the tap set vspd to -8, and each further frame subtracts the jump power,
			// for up to 31 frames or until the finger lifts.
			if(onJump)
			{
				count_jump++;
				vspd-=mnsd.getJumppower();
				if(count_jump>30)
				{
					onJump = false;
					count_jump = 0;
				}
			}

			// Copter lift of 0.7 works against gravity of 0.5. Because vspd is clamped at -4
			// before gravity is added, the fastest climb is 3.5 per frame. The copter stops once
			// water falls below one frame's cost.
			if(onCopter)
			{
				vspd-=0.7f;
				if(vspd<-4)vspd=-4;
				change_water(-pd.getWaterUse_copter());

				if(count_coptersound%15==0)gd.pse(SOUNDS.COPTER);
				count_coptersound++;
				if(water<pd.getWaterUse_copter())
				{
					onCopter=false;
					count_coptersound=0;
					gd.se.get(SOUNDS.COPTER.ordinal()).stop();
					nitori.stopAnimation();
				}
			}
			vspd+=gravity;

			if(onFukki)
			{
				if(stage_height>1500)
				{
					if(vspd>15)vspd=15;
				}
				else
				if(vspd>10)vspd=10;
			}
			// py is tentative until the platform pass below corrects it.
			py = nitori.getY()+vspd;
			// Keeps the hit box top (py + 30) from going above y 0.
			if(py+nitori_colmg_up<0)py=-nitori_colmg_up;

			// Assumed airborne; only a landing below sets this back to false.
			onAir = true;
			for(int i=0;i<getChildCount();i++)
			{
				int tag = getChildByIndex(i).getTag();

				if(tag==TAG_DASH)
				{
					Sprite tmp = (Sprite)getChildByIndex(i);
					// A panel whose pop-out modifier is running has already fired and is about to
					// be deleted, so it is skipped.
					if(tmp.getEntityModifierCount()==0)
					{
						if(checkHitBox(getNitoriRF(),new RectForm(
								tmp.getX(), tmp.getX()+tmp.getWidth(),
								tmp.getY()+4,tmp.getY()+tmp.getHeight()-4)))
						{
							// Raises speed to at least the top speed, then to 11 if still under
							// 10, otherwise adds 1. With a top speed of 9, spd 5 becomes 9 and
							// then 11, while spd 12 becomes 13.
							if(spd<mnsd.getSpd_max())spd = mnsd.getSpd_max();
							if(spd<10)spd=11;else spd+=1;
							setDpanelZanzo();
							tmp.registerEntityModifier(new ParallelEntityModifier(
									new ScaleModifier(0.3f,1,2),new AlphaModifier(0.3f,1,0,getIML_delete())));
						}
					}
				}
				else if(tag==TAG_DASH_HIGH)
				{
					Sprite tmp = (Sprite)getChildByIndex(i);
					if(tmp.getEntityModifierCount()==0 && checkHitBox(getNitoriRF(),new RectForm(
							tmp.getX(), tmp.getX()+tmp.getWidth(),
							tmp.getY()+4,tmp.getY()+tmp.getHeight()-4)))
					{
						// Same pattern for the high panel with 13, 14 and +3: spd 15 becomes 18.
						if(spd<mnsd.getSpd_max())spd = mnsd.getSpd_max();
						if(spd<13)spd=14;else spd+=3;
						setDpanelZanzoRed();
						tmp.registerEntityModifier(new ParallelEntityModifier(
								new ScaleModifier(0.3f,1,2),new AlphaModifier(0.3f,1,0,getIML_delete())));
					}
				}
				else if(tag==TAG_KYURI)
				{
					Sprite tmp = (Sprite)getChildByIndex(i);
					// Items use a hit box inset 15 on every side. The visibility check prevents a
					// second pickup, because the queued removal happens only at the end of the
					// frame.
					if(checkHitBox(getNitoriRF(),new RectForm(
							tmp.getX()+15, tmp.getX()+tmp.getWidth()-15,
							tmp.getY()+15,tmp.getY()+tmp.getHeight()-15))
							&&tmp.isVisible())
					{
						delent.add(tmp);
						tmp.setVisible(false);
						gotKyuri++;
						text_kyuri_under.setText("きゅうりゲット！\n" + gotKyuri+"/"+nsbd.getAllKyuri());
						text_kyuri.setText("きゅうりゲット！\n" + gotKyuri+"/"+nsbd.getAllKyuri());		
						text_kyuri_under.setVisible(true);
						text_kyuri.setColor(0,1,0);
						text_kyuri_under.setPosition(100-text_kyuri_under.getWidth()/2,
								180-text_kyuri_under.getHeight()/2);
						text_kyuri_under.setScale(0);
						text_kyuri_under.clearEntityModifiers();
						text_kyuri_under.registerEntityModifier(new SequenceEntityModifier(
								new ScaleModifier(0.15f,0,1,EaseBounceOut.getInstance()),
								new DelayModifier(0.5f),
								new ScaleModifier(0.15f,1,0,getIML_vis_false())));
						setKyuriParticle(new POS(
								tmp.getX()+tmp.getWidth()/2,tmp.getY()+tmp.getHeight()/2));
						gd.pse(SOUNDS.KYURI);
					}
				}
				else if(tag==TAG_MIZUTANK)
				{
					Sprite tmp = (Sprite)getChildByIndex(i);
					if(tmp.isVisible() && checkHitBox(getNitoriRF(),new RectForm(
							tmp.getX()+15, tmp.getX()+tmp.getWidth()-15,
							tmp.getY()+15,tmp.getY()+tmp.getHeight()-15)))
					{
						delent.add(tmp);
						tmp.setVisible(false);
						// Adds 150 water, clamped to the tank size by change_water.
						change_water(150);
						setMizuTankParticle(new POS(
								tmp.getX()+tmp.getWidth()/2,tmp.getY()+tmp.getHeight()/2));
						text_kyuri_under.setText("水ゲージ回復！");
						text_kyuri.setText("水ゲージ回復！");
						text_kyuri_under.setVisible(true);
						text_kyuri.setColor(0,1,1);
						text_kyuri_under.setPosition(100-text_kyuri_under.getWidth()/2,
								180-text_kyuri_under.getHeight()/2);
						text_kyuri_under.setScale(0);
						text_kyuri_under.clearEntityModifiers();
						text_kyuri_under.registerEntityModifier(new SequenceEntityModifier(
								new ScaleModifier(0.15f,0,1,EaseBounceOut.getInstance()),
								new DelayModifier(0.5f),
								new ScaleModifier(0.15f,1,0,getIML_vis_false())));
						gd.pse(SOUNDS.WATERTANK);
					}
				}
				else if(tag==TAG_STEP || tag==TAG_JUMP || tag==TAG_BLOCK)
				{
					Sprite tmp = (Sprite)getChildByIndex(i);
					if(checkHitBox(getNitoriRF(), new RectForm(
							tmp.getX(),tmp.getX()+tmp.getWidth(),
							tmp.getY()+4,tmp.getY()+tmp.getHeight()-4)))
					{
						// Platform hit. If the platform's lower edge is above the character's
						// feet, the character came from below and is pushed down so its hit box
						// top meets that edge; otherwise the character lands on top.
						if(tmp.getY()+tmp.getHeight()-4 < py+nitori.getHeight())
						{	                    			
							vspd = 0;
							py = tmp.getY() + tmp.getHeight() - 4 - nitori_colmg_up;
						}				
						else
						{
							// Puts the feet exactly on the platform's top+4 line. Touching edges
							// do not count as overlap, so next frame's 0.5 of gravity pushes the
							// box back in and the landing repeats; this keeps onAir false while
							// standing.
							py = tmp.getY()+4 - nitori.getHeight();		
							vspd = 0;
							onAir=false;
							onFukki=false;	
							if(tag==TAG_JUMP)
							{
								// The jump box launches at -14 and springs from 0.8 height back to
								// full, anchored at its bottom by the scale center set in setObjects.
								vspd=-14;
								tmp.registerEntityModifier(new ScaleModifier(0.3f,1,1,0.8f,1,EaseBounceOut.getInstance()));
								gd.pse(SOUNDS.BANE);
							}
						}
						// The first landing after FALL shows READY with the idle loop over tiles
						// 0-4 at the listed frame times.
						if(phase==PHASE.FALL)
						{
							phase = PHASE.READY;
							nitori.stopAnimation();
							nitori.animate(new long[]{250,150,180,150,150}, 0,4, true);
							sp_info_failed.clearEntityModifiers();
							sp_info_ready.setScale(1);
							sp_info_ready.setVisible(true);

							if(!onStartBGM)
							{
								// exMusicLoop selects the MediaPlayer path instead of the Music
								// track.
								if(!pd.exMusicLoop)PlayBGM(0);
								else	playMediaPlayer();
								onStartBGM = true;
							}
						}
					}
				}
			}

			nitori.setY(py);
			dummy.setY(py+110);
			for(int i=0;i<getChildCount();i++)
			{
				int tag = getChildByIndex(i).getTag();
				// Stage objects only, cast to Sprite.
				if(tag>=10 && tag<=1000)
				{
					Sprite tmp = (Sprite)getChildByIndex(i);
					// While punching, each block that overlaps the attack box bursts into
					// particles, is queued for removal and plays the area's break sound. Stopping
					// the sound first makes it restart on quick successive breaks.
					if(tag==TAG_BLOCK && onPunch)
					{
						if(checkHitBox(getAttackRF(),new RectForm(
								tmp.getX(), tmp.getX()+tmp.getWidth(),
								tmp.getY()+4,tmp.getY()+tmp.getHeight()-4)))
						{
							setBreakParticle(new POS(
									tmp.getX()+tmp.getWidth()/2,tmp.getY()+tmp.getHeight()/2));
							delent.add(tmp);

							if(pd.num_area==0)
							{
								gd.se.get(SOUNDS.BREAK_SAWA.ordinal()).stop();
								gd.pse(SOUNDS.BREAK_SAWA);
							}
							else if(pd.num_area==1)
							{
								gd.se.get(SOUNDS.BREAK_YAMA.ordinal()).stop();
								gd.pse(SOUNDS.BREAK_YAMA);
							}
							else
							{
								gd.se.get(SOUNDS.BREAK_LABO.ordinal()).stop();
								gd.pse(SOUNDS.BREAK_LABO);
							}
						}
					}
					// Off-screen culling for every stage object, since the earlier pass covered
					// only solid objects and only during MAIN.
					if(tmp.getX()+tmp.getWidth()<mycam.getCenterX()-400)delent.add(tmp);
				}
			}

			// Finishing takes priority over falling out. The ready banner is squashed to zero
			// height. The finish banner springs from 4x wide and flat to normal size in 0.15 s,
			// waits 1.4 s, then hides and opens the result screen.
			if(px>=stage_width)
			{	        			
				phase = PHASE.FINISH;
				nitori.setVisible(false);
				sp_info_ready.setScale(4,0);
				sp_info_finish.setVisible(true);
				sp_info_finish.clearEntityModifiers();
				sp_info_finish.registerEntityModifier(
						new SequenceEntityModifier(
								new ScaleModifier(0.15f,4,1,0,1,EaseBackOut.getInstance()),
								new DelayModifier(1.4f,new IEntityModifier.IEntityModifierListener(){
									@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
									{
										pItem.setVisible(false);
										setResult();
									}
								})));

				// Ends every action and clears the finger IDs so no held input carries into the
				// result screen; leftover boost effects are removed.
				onCopter = false;
				onAcc = false;
				onPunch = false;
				nitori.clearEntityModifiers();
				fingerAcc = -1;
				fingerCopter = -1;
				nitori.stopAnimation();
				onBoost = false;
				count_coptersound = 0;
				gd.se.get(SOUNDS.COPTER.ordinal()).stop();

				for(int i=0;i<getChildCount();i++)
				{
					if(getChildByIndex(i).getTag()==TAG_EFF_BOOST)
						delent.add(getChildByIndex(i));
				}
				gd.pse(SOUNDS.FINISH);
			}
			else if(nitori.getY()>stage_height+40)
			{
				// Falling 40 pixels below the stage's bottom: with recovery available, the
				// character reappears at y 0 at the same px with all actions ended; otherwise the
				// run fails.
				if(isRakkaHoken)
				{
					isRakkaHoken = false;
					onFukki = true;
					py = 0;
					vspd = 0;

					onBoost = false;
					onAcc = false;
					onPunch = false;
					onCopter = false;
					nitori.stopAnimation();

					nitori.setY(py);
					dummy.setY(py);
					gd.pse(SOUNDS.GO);
				}
				else//落下判定
					setFailed();
			}
		}

		// Runs in every phase, so objects keep spawning during FALL and READY, at most one per
		// frame.
		setObjects();
		mycam.updateChaseEntity();

		if(phase==PHASE.RESULT)
		{
			// Reveal timeline in frames: the time at 30, the target at 75, the items at 120, the
			// grade at 165, the parts at 220 and the buttons at 260.
			final int max = 260;
			if(count_result<max)
			{
				count_result++;
				if(count_result==30)
				{
					text_result.setText("今回のタイム " + gd.TimeToString(count_time));
					text_result.setPosition(400 - text_result.getWidth()/2,30);
					text_result.setVisible(true);
					text_result.setColor(1,1,0);
					gd.pse(SOUNDS.TEXT);
				}
				else if(count_result==75)
				{
					// Normal mode shows the clear target. Time attack shows the first medal not
					// yet held (bronze, then silver, then gold), or the best time once gold is
					// held.
					String as;
					if(!gd.isTimeAttack)
					{
						as = "目標タイム " + gd.TimeToString(nsbd.getTime_clear());
					}
					else
					{
						if(!pd.getNowScd().getGotBronze())
							as = "ブロンズ " + gd.TimeToString(nsbd.getTime_bronze());
						else if(!pd.getNowScd().getGotSilver())
							as = "シルバー " + gd.TimeToString(nsbd.getTime_silver());
						else if(!pd.getNowScd().getGotGold())
							as = "ゴールド " + gd.TimeToString(nsbd.getTime_gold());
						else as = "自己ベスト " + gd.TimeToString(pd.getNowScd().getBesttime());
					}
					text_result_aim.setText(as);
					text_result_aim.setPosition(400 - text_result_aim.getWidth()/2,60);
					text_result_aim.setVisible(true);
					text_result_aim.setColor(1,0,0);
					gd.pse(SOUNDS.TEXT);
				}
				else if(count_result==120)
				{
					// Items are not spawned in time attack, so no count is shown.
					if(!gd.isTimeAttack)
						text_result_kyuri.setText("入手きゅうり " + gotKyuri + "/"+nsbd.getAllKyuri());
					else
						text_result_kyuri.setText("入手きゅうり -");

					text_result_kyuri.setPosition(400 - text_result_kyuri.getWidth()/2,90);
					text_result_kyuri.setVisible(true);
					text_result_kyuri.setColor(0,1,0);
					gd.pse(SOUNDS.TEXT);
				}
				else if(count_result==165)
				{
					sp_results.setVisible(true);
					if(!gd.isTimeAttack)
					{
						// The run is cleared when count_time is at or under the clear time, and
						// collecting every item makes it perfect. Demo runs show the result
						// without saving it.
						if(count_time<=nsbd.getTime_clear())
						{
							sp_results.setScale(4);
							sp_results.registerEntityModifier(new ScaleModifier(0.2f,4,1));
							sp_results.setPosition(400 - sp_results.getWidth()/2,140);
							tw_cleared = true;
							if(gotKyuri>=nsbd.getAllKyuri())
							{
								sp_results.setCurrentTileIndex(1);
								tw_perfect = true;
								if(!gd.isDemo)
								{
									pd.getNowScd().setIsCleared(true);
									pd.getNowScd().setIsPerfect(true);
								}
								gd.pse(SOUNDS.PERFECT);
							}
							else
							{
								sp_results.setCurrentTileIndex(0);
								if(!gd.isDemo)pd.getNowScd().setIsCleared(true);
								gd.pse(SOUNDS.CLEAR);
							}
						}
						else
						{
							// A miss drops the failed tile in from above.
							sp_results.setScale(1);
							sp_results.setPosition(400-sp_results.getWidth()/2,-sp_results.getHeight());
							sp_results.setCurrentTileIndex(2);
							sp_results.registerEntityModifier(
									new MoveYModifier(0.3f,-sp_results.getHeight(), 140,EaseBounceOut.getInstance()));
							gd.pse(SOUNDS.FAILED);
						}
					}
					else
					{
						// In time attack with gold held, only beating the best time counts.
						// Otherwise the branches test the gold, silver and bronze times in that
						// order among medals not yet held, and a medal also grants the lower ones.
						// With only bronze held, a time under silver but over gold earns silver. A
						// run that beats only the time of a medal already held ends on tile 5.
						if(pd.getNowScd().getGotGold() && count_time<pd.getNowScd().getBesttime())
						{
							sp_results.setScale(4);
							sp_results.registerEntityModifier(new ScaleModifier(0.2f,4,1));
							sp_results.setPosition(400-sp_results.getWidth()/2,140);
							sp_results.setCurrentTileIndex(4);
							pd.getNowScd().setBesttime(count_time);
							gd.pse(SOUNDS.BEST);
							tw_best = true;
						}
						else if(!pd.getNowScd().getGotGold() && count_time<=nsbd.getTime_gold())
						{
							sp_results.setScale(4);
							sp_results.registerEntityModifier(new ScaleModifier(0.2f,4,1));
							sp_results.setPosition(350-sp_results.getWidth()/2,140);
							sp_results.setCurrentTileIndex(3);
							sp_medals.setCurrentTileIndex(2);
							sp_medals.setPosition(630-sp_medals.getWidth()/2, 110);
							sp_medals.setVisible(true);
							text_medalname.setText("ゴールド");
							text_medalname.setPosition(sp_medals.getWidth()/2-text_medalname.getWidth()/2, sp_medals.getHeight()-10);
							pd.getNowScd().setBesttime(count_time);
							pd.getNowScd().setGotGold(true);
							pd.getNowScd().setGotSilver(true);
							pd.getNowScd().setGotBronze(true);
							gd.pse(SOUNDS.MEDAL);
							tw_medal_gold = true;
						}
						else if(!pd.getNowScd().getGotSilver() && count_time<=nsbd.getTime_silver())
						{
							sp_results.setScale(4);
							sp_results.registerEntityModifier(new ScaleModifier(0.2f,4,1));
							sp_results.setPosition(350-sp_results.getWidth()/2,140);
							sp_results.setCurrentTileIndex(3);
							sp_medals.setCurrentTileIndex(1);
							sp_medals.setPosition(630-sp_medals.getWidth()/2, 110);
							sp_medals.setVisible(true);
							text_medalname.setText("シルバー");
							text_medalname.setPosition(sp_medals.getWidth()/2-text_medalname.getWidth()/2, sp_medals.getHeight()-10);
							pd.getNowScd().setBesttime(count_time);
							pd.getNowScd().setGotSilver(true);
							pd.getNowScd().setGotBronze(true);
							gd.pse(SOUNDS.MEDAL);
							tw_medal_silver = true;
						}
						else if(!pd.getNowScd().getGotBronze() && count_time<=nsbd.getTime_bronze())
						{
							sp_results.setScale(4);
							sp_results.registerEntityModifier(new ScaleModifier(0.2f,4,1));
							sp_results.setPosition(350-sp_results.getWidth()/2,140);
							sp_results.setCurrentTileIndex(3);
							sp_medals.setCurrentTileIndex(0);
							sp_medals.setPosition(630-sp_medals.getWidth()/2, 110);
							sp_medals.setVisible(true);
							text_medalname.setText("ブロンズ");
							text_medalname.setPosition(sp_medals.getWidth()/2-text_medalname.getWidth()/2, sp_medals.getHeight()-10);
							pd.getNowScd().setBesttime(count_time);
							pd.getNowScd().setGotBronze(true);
							gd.pse(SOUNDS.MEDAL);
							tw_medal_bronze = true;
						}
						else
						{
							sp_results.setScale(1);
							sp_results.setPosition(400-sp_results.getWidth()/2,-sp_results.getHeight());
							sp_results.setCurrentTileIndex(5);
							sp_results.registerEntityModifier(
									new MoveYModifier(0.3f,-sp_results.getHeight(), 140,EaseBounceOut.getInstance()));
							gd.pse(SOUNDS.FAILED);
						}
					}
				}
				else if(count_result==220)
				{
					int base = nsbd.getGetParts();
					if(gd.isTimeAttack)
					{
						// Compound assignment keeps base an int, so 10 becomes 24 in time attack
						// whenever tile 5 is not showing.
						if(sp_results.getCurrentTileIndex()!=5)base*=2.4f;
					}
					else
					{
						// In normal mode, a perfect clear multiplies the reward by 1.6 and a miss
						// halves it by integer division, so 15 becomes 7.
						if(count_time<=nsbd.getTime_clear())
						{
							if(gotKyuri>=nsbd.getAllKyuri())
								base *= 1.6;
						}
						else base/=2;
					}
					// Random factor from 0.80 to 1.19, truncated: a base of 16 at 0.95 gives 15.
					base*=(ra.nextInt(40)+80)*0.01f;
					pd.plusJunkParts(base);
					text_result_junk.setText("獲得ジャンクパーツ："+base+"個　総所持数："+pd.getJunkparts()+"個");
					text_result_junk.setColor(1,1,1);
					text_result_junk.setPosition(400-text_result_junk.getWidth()/2,245);				
					text_result_junk.setVisible(true);
					gd.pse(SOUNDS.JUNK);
				}

				// The buttons appear at the end of the timeline, and result_end lets them accept
				// touches.
				if(count_result>=max)
				{
					result_end = true;
					bt_result_tweet.setVisible(true);
					bt_result_retry.setVisible(true);
					bt_result_backselect.setVisible(true);
				}
			}
		}

		// When gd.isResume is raised, every held action and finger binding is dropped and the
		// copter sound stops; the flag is cleared so this runs only once.
		if(gd.isResume)
		{
			gd.isResume = false;
			onCopter = false;
			onBoost = false;
			onPunch = false;
			onAcc=false;
			fingerAcc = -1;
			fingerCopter = -1;
			nitori.stopAnimation();

			count_coptersound = 0;
			gd.se.get(SOUNDS.COPTER.ordinal()).stop();
		}
		// Runs after every child scan, so entities queued in delent during this frame are handled
		// only once the index-based loops are done.
		batchDetLoop();
	}

	/**
	 * Turns touches into phase changes and action flags. Presses start actions or press overlay
	 * buttons, releases end held actions or trigger the overlay button pressed earlier, and moves
	 * end an action whose finger has left its area. Screen coordinates come from subtracting the
	 * camera's top-left corner from the scene position.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte)
	{
		pos.x = pte.getX();
		pos.y = pte.getY();

		// Subtracting 400 and 240 from the camera centre gives the view's top-left corner in scene
		// coordinates.
		float coffx = mycam.getCenterX()-400;
		float coffy = mycam.getCenterY()-240;

		if(pte.getAction() == TouchEvent.ACTION_DOWN)
		{
			// Any press starts the run from READY at base speed, shrinking the ready banner away
			// and popping up the go banner.
			if(phase==PHASE.READY)
			{
				phase = PHASE.MAIN;
				nitori.stopAnimation();
				spd = baseSPD;
				gd.pse(SOUNDS.GO);

				sp_info_ready.registerEntityModifier(
						new ScaleModifier(0.15f,1,4,1,0,getIML_vis_false()));

				sp_info_go.setAlpha(1);
				sp_info_go.setScale(3);
				sp_info_go.setVisible(true);
				sp_info_go.registerEntityModifier(new SequenceEntityModifier(
						new ScaleModifier(0.15f,4,1),
						new DelayModifier(0.3f),
						new ParallelEntityModifier(
								new AlphaModifier(0.15f,1,0),
								new ScaleModifier(0.15f,1,4,getIML_vis_false()))));
			}
			else if(phase==PHASE.MAIN)
			{
				// Buttons are tested in the order punch, boost, copter, stop, and the else chain
				// lets one press trigger at most one of them, or else the play area.
				if(bt_punch.checkTouch(5) && !onPunch)
				{
					// Punch cancels the copter and boost and plays tiles 16-19 once; its listener
					// clears onPunch when the last frame ends.
					onPunch = true;
					onCopter = false;
					count_coptersound = 0;
					gd.se.get(SOUNDS.COPTER.ordinal()).stop();
					onBoost = false;
					nitori.stopAnimation();	    			
					nitori.animate(new long[]{40,40,40,150},16, 19, false,
							new AnimatedSprite.IAnimationListener()
							{
						@Override public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount){}
						@Override public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex){}
						@Override public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount){}

						@Override
						public void onAnimationFinished(AnimatedSprite pAnimatedSprite)
						{
							onPunch=false;	        					
						}
							});
					gd.pse(SOUNDS.PUNCH);
				}
				else if(bt_boost.checkTouch(5) && !onBoost)
				{		
					// Needs at least one boost's worth of water. Sets spd to 15, or adds 5 when it
					// is already 15 or more, and pays the cost once.
					if(water>=pd.getWaterUse_boost())
					{
						onBoost = true;
						onPunch = false;
						onCopter = false;
						count_coptersound = 0;
						gd.se.get(SOUNDS.COPTER.ordinal()).stop();
						count_boost = 0;
						nitori.stopAnimation();
						nitori.animate(new long[]{100,100}, 14, 15, true);
						if(spd<15)spd = 15;
						else spd += 5;
						change_water(-pd.getWaterUse_boost());
						gd.pse(SOUNDS.JET);
					}
				}
				else if(bt_copter.checkTouch(5) && !onCopter && !onPunch)
				{
					// Needs strictly more water than one frame's copter cost, and binds the first
					// finger that starts it.
					if(water>pd.getWaterUse_copter())
					{
						onCopter = true;
						onPunch = false;
						nitori.stopAnimation();		        				
						nitori.animate(new long[]{100,100}, 12,13, true);
						if(fingerCopter==-1)fingerCopter = pte.getPointerID();
					}
				}
				else if(bt_stop.checkTouch() && !onCopter)
				{
					// Pause is refused while the copter is active.
					setPause();
					gd.pse(SOUNDS.DECIDE);
				}
				else if(pos.y-coffy>80)
				{
					// Below the top 80 pixels of the screen, the left half jumps and the right
					// half accelerates; a press exactly at x 400 does neither. Jumping needs
					// ground contact and no jump, copter or punch already running.
					if(pos.x-coffx<400 && !onAir && !onJump && !onCopter &&!onPunch)
					{
						vspd=-8;
						onJump = true;
						gd.pse(SOUNDS.JUMP);
					}
					if(pos.x-coffx>400 && !onPunch)
					{
						if(water>=pd.getWaterUse_accel())
						{
							onAcc = true;
							if(fingerAcc==-1)fingerAcc = pte.getPointerID();
						}
					}
				}
			}
			else if(phase==PHASE.PAUSE)
			{
				// Overlay buttons only register presses here; their actions fire on release.
				bt_unpause.checkTouch(rect_black);
				bt_retry.checkTouch(rect_black);
				bt_backselect.checkTouch(rect_black);
			}
			else if(phase==PHASE.FAILED)
			{
				bt_retry.checkTouch(rect_black);
				bt_backselect.checkTouch(rect_black);
			}
			else if(phase==PHASE.RETRYCHECK)
			{
				bt_yes.checkTouch(rect_black);
				bt_no.checkTouch(rect_black);
			}
			else if(phase==PHASE.BACKSELECTCHECK)
			{
				bt_yes.checkTouch(rect_black);
				bt_no.checkTouch(rect_black);
			}
			else if(phase==PHASE.RESULT)
			{
				if(result_end)
				{
					if(!gd.isDemo)bt_result_tweet.checkTouch(rect_result);
					bt_result_retry.checkTouch(rect_result);
					bt_result_backselect.checkTouch(rect_result);
				}
			}
		}
		else if(pte.getAction() == TouchEvent.ACTION_UP
				|| pte.getAction() == TouchEvent.ACTION_CANCEL)
		{
			if(phase==PHASE.MAIN)
			{
				// Only the finger that started acceleration can end it.
				if(fingerAcc==pte.getPointerID() && onAcc)
				{
					onAcc=false;
					fingerAcc = -1; 
					if(!onPunch && !onCopter&&!onBoost)nitori.stopAnimation();    				
				}
				// Any release in the lower-left area ends a held jump, whichever finger made it.
				if(pos.y-coffy>80 && pos.x-coffx<400)
				{
					onJump = false;
					count_jump = 0;
				}
				if(onCopter && fingerCopter==pte.getPointerID())
				{
					onCopter = false;
					count_coptersound = 0;
					gd.se.get(SOUNDS.COPTER.ordinal()).stop();
					fingerCopter = -1;
					if(!onBoost)nitori.stopAnimation();
				}
			}
			else if(phase==PHASE.PAUSE)
			{
				// Resumes play and lets the frozen boost effects update again.
				if(bt_unpause.checkRelease(rect_black))
				{
					phase = PHASE.MAIN;
					rect_black.setVisible(false);
					for(int i=0;i<this.getChildCount();i++)
					{
						if(getChildByIndex(i).getTag()==TAG_EFF_BOOST)
							getChildByIndex(i).setIgnoreUpdate(false);
					}
					gd.pse(SOUNDS.CANCEL);
				}
				else if(bt_retry.checkRelease(rect_black))
				{
					setRetryCheck();
					gd.pse(SOUNDS.DECIDE);
				}
				else if(bt_backselect.checkRelease(rect_black))
				{
					setBackSelectCheck();					
					gd.pse(SOUNDS.DECIDE);
				}		
			}
			else if(phase==PHASE.FAILED)
			{
				if(bt_retry.checkRelease(rect_black))
				{
					// Retrying from failure clears the overlay and restarts the run.
					detFailed();
					setStart();
					gd.pse(SOUNDS.DECIDE);
				}
				else if(bt_backselect.checkRelease(rect_black))
				{
					moveSelectScene();
					gd.pse(SOUNDS.DECIDE);					
				}
			}
			else if(phase==PHASE.RETRYCHECK)
			{
				if(bt_yes.checkRelease(rect_black))
				{
					// A confirmed retry hides the question and panel and restarts the run.
					detChecks();
					setStart();
					gd.pse(SOUNDS.DECIDE);
				}
				else if(bt_no.checkRelease(rect_black))
				{
					// detChecks hides the whole panel, and setPause then shows it again with the
					// pause controls.
					detChecks();
					setPause();
					gd.pse(SOUNDS.CANCEL);
				}
			}
			else if(phase==PHASE.BACKSELECTCHECK)
			{
				if(bt_yes.checkRelease(rect_black))
				{
					moveSelectScene();
					gd.pse(SOUNDS.DECIDE);
				}
				else if(bt_no.checkRelease(rect_black))
				{
					detChecks();
					setPause();	        				
					gd.pse(SOUNDS.CANCEL);
				}
			}
			else if(phase==PHASE.RESULT)
			{
				if(bt_result_tweet.checkRelease(rect_result))
				{
					gd.pse(SOUNDS.DECIDE);
					// The message is built from the stage name and the tw_ flags of this run.
					String s = "「"+nsbd.getName()+"」";
					if(!gd.isTimeAttack)
					{
						if(tw_cleared)
						{
							if(tw_perfect)
							{
								s+="をパーフェクトクリアしました！"
										+"タイムは"+gd.TimeToString(count_time)+"です。";
							}
							else
							{
								s+="をクリアしました！"
										+"タイムは"+gd.TimeToString(count_time)+"です。";
							}
						}
						else
						{
							s+="のクリアに失敗しました…"
									+"タイムは"+gd.TimeToString(count_time)+"でした。";
						}
					}
					else
					{
						/////////////////////メダルでツイート/////////////////////
						if(tw_medal_bronze)
						{
							s+="でブロンズメダルを獲得！タイムは"
									+gd.TimeToString(count_time)+"です。";
						}
						else if(tw_medal_silver)
						{
							s+="でシルバーメダルを獲得！タイムは"
									+gd.TimeToString(count_time)+"です。";
						}
						else if(tw_medal_gold)
						{
							s+="でゴールドメダルを獲得！タイムは"
									+gd.TimeToString(count_time)+"です。";
						}
						else if(tw_best)
						{
							s+="で新記録を達成！タイムは"
									+gd.TimeToString(count_time)+"です。";
						}		
						else
						{
							s+="のタイムアタックに失敗しました…タイムは"
									+gd.TimeToString(count_time)+"でした。";
						}
					}
					s+="\n-にとりちゃんダッシュ https://game.example/dash"+" #にとりちゃんダッシュ";

					this.sendTweet(s);
				}
				else if(bt_result_retry.checkRelease(rect_result))
				{
					detResult();
					setStart();
					gd.pse(SOUNDS.DECIDE);
				}
				else if(bt_result_backselect.checkRelease(rect_result))
				{
					moveSelectScene();
					gd.pse(SOUNDS.DECIDE);	        				
				}
			} 

			// Cleared on every release, whatever the phase.
			lastbt = null;
		}
		else if(pte.getAction() == TouchEvent.ACTION_MOVE)
		{
			if(phase==PHASE.MAIN)
			{
				// Sliding the accelerating finger into the left half or the top band ends
				// acceleration.
				if(fingerAcc==pte.getPointerID())
				{
					if(pos.x-coffx<400 || pos.y-coffy<80)
					{
						onAcc = false;
						fingerAcc = -1; 
						if(!onPunch)nitori.stopAnimation();
					}
				}
				if(onCopter && fingerCopter==pte.getPointerID())
				{
					// Sliding the copter finger off its button ends the copter.
					if(!Col.hitcheck(this,bt_copter,5))
					{
						onCopter = false;
						count_coptersound = 0;
						gd.se.get(SOUNDS.COPTER.ordinal()).stop();
						fingerCopter = -1;
						nitori.stopAnimation();
					}
				}
			}
		}
		return false;
	}

	/**
	 * Strict overlap test: boxes whose edges only touch do not overlap, so a box ending at x 100
	 * and one starting at x 100 miss.
	 */
	private boolean checkHitBox(RectForm rfa,RectForm rfb)
	{
		return !(rfa.x0>=rfb.x1 || rfa.x1<=rfb.x0 || rfa.y0>=rfb.y1||rfa.y1<=rfb.y0);
	}
	/**
	 * Built from px and py, so it reflects this frame's pending position rather than the sprite's.
	 */
	private RectForm getNitoriRF()
	{
		return new RectForm(px+nitori_colmg_left, px+nitori.getWidth()+nitori_colmg_right,
				py+nitori_colmg_up, py+nitori.getHeight());
	}
	/**
	 * The scene origin expressed in the rectangle's local frame, negated, gives the rectangle's
	 * scene position. With the character at (500,200), the rectangle sits at (600,240), the origin
	 * maps to (-600,-240), and negating gives (600,240). This holds while neither entity is
	 * rotated or scaled.
	 */
	private RectForm getAttackRF()
	{
		float[] fp = rect_attack.convertSceneToLocalCoordinates(0,0);
		return new RectForm(fp[0]*-1, fp[0]*-1+rect_attack.getWidth(),
				fp[1]*-1, fp[1]*-1+rect_attack.getHeight());
	}

	/**
	 * Reads data/stage/stage<area>_<stage>.csv. The first line holds width,height, and every other
	 * line holds name,x,y and is appended to ordPsobj. An IOException is logged and leaves the
	 * fields as they were, while a non-numeric field throws NumberFormatException, which this
	 * catch does not cover.
	 */
	private void readStageData()
	{
		AssetManager as = ma.getResources().getAssets();
		try
		{
			InputStream stream_in = as.open("data/stage/stage"+pd.num_area+"_"+pd.num_stage+".csv");
			BufferedReader br = new BufferedReader(new InputStreamReader(stream_in, "UTF-8"));

			String line;
			boolean first = true;

			while ((line = br.readLine()) != null)
			{
				StringTokenizer st = new StringTokenizer(line, ",");
				if(first)
				{
					stage_width = Integer.parseInt(st.nextToken());
					stage_height = Integer.parseInt(st.nextToken());
					first=false;
					continue;
				}
				String pname = st.nextToken();
				int ox = Integer.parseInt(st.nextToken());
				int oy = Integer.parseInt(st.nextToken());
				ordPsobj.add(new StringIntInt(pname, ox, oy));
			}

			br.close();
		}
		catch (IOException e)
		{print("Main Scene readStageData error");e.printStackTrace();}
	}

	// Spawns at most one queued stage object per call, once the camera is close enough
	private void setObjects()
	{
		// Nothing happens once the queue is empty.
		if(psobj.size()>0)
		{
			StringIntInt stti = psobj.get(0);
			// dummy is 350 ahead of the character, so an object spawns once it is less than 1150
			// ahead of it; with px 1000, anything before x 2150 spawns.
			if(dummy.getX()+800>stti.num.x)
			{
				String name = stti.s;
				Sprite sp = null;
				// The name is matched against fixed labels; steps, long and short steps, and
				// blocks pick the current area's art.
				if("ダッシュ".equals(name))
				{
					sp = getSprite(TXS.PANEL_DASH.getName());
					sp.setZIndex(ZTAG_DASHPANEL);
					sp.setTag(TAG_DASH);
				}
				else if("ダッシュ強".equals(name))
				{
					sp = getSprite(TXS.PANEL_DASH_HIGH.getName());
					sp.setZIndex(ZTAG_DASHPANEL);
					sp.setTag(TAG_DASH_HIGH);
				}
				else if("足場".equals(name))
				{
					if(pd.num_area==0)sp = getSprite(TXS.STEP_SAWA.getName());
					else if(pd.num_area==1)sp = getSprite(TXS.STEP_YAMA.getName());
					else sp = getSprite(TXS.STEP_LABO.getName());

					sp.setZIndex(ZTAG_STEP);
					sp.setTag(TAG_STEP);
				}
				else if("足場長".equals(name))
				{
					if(pd.num_area==0)sp = getSprite(TXS.STEP_LONG_SAWA.getName());
					else if(pd.num_area==1)sp = getSprite(TXS.STEP_LONG_YAMA.getName());
					else sp = getSprite(TXS.STEP_LONG_LABO.getName());

					sp.setZIndex(ZTAG_STEP);
					sp.setTag(TAG_STEP);
				}
				else if("足場短".equals(name))
				{
					if(pd.num_area==0)sp = getSprite(TXS.STEP_SHORT_SAWA.getName());
					else if(pd.num_area==1)sp = getSprite(TXS.STEP_SHORT_YAMA.getName());
					else sp = getSprite(TXS.STEP_SHORT_LABO.getName());

					sp.setZIndex(ZTAG_STEP);
					sp.setTag(TAG_STEP);
				}
				else if("足場縦".equals(name))
				{
					if(pd.num_area==1)sp = getSprite(TXS.STEP_VART_YAMA.getName());
					else sp = getSprite(TXS.STEP_VART_LABO.getName());
					sp.setZIndex(ZTAG_STEP_UNDER);
					sp.setTag(TAG_STEP);
				}
				else if("ジャンプ".equals(name))
				{
					sp = getSprite(TXS.BOX_JUMP.getName());
					sp.setZIndex(ZTAG_JUMP);
					sp.setTag(TAG_JUMP);
					// Puts the scale pivot at the bottom edge for the squash played on landing.
					sp.setScaleCenterY(sp.getHeight());
				}
				else if("きゅうり".equals(name))
				{
					// In time attack sp stays null, so this entry is logged and dropped below.
					if(!gd.isTimeAttack)
					{
						sp = getSprite(TXS.KYURI.getName());
						sp.setZIndex(ZTAG_KYURI);
						sp.setTag(TAG_KYURI);
					}					
				}
				else if("水タンク".equals(name))
				{
					sp = getSprite(TXS.MIZUTANK.getName());
					sp.setZIndex(ZTAG_MIZUTANK);
					sp.setTag(TAG_MIZUTANK);
				}
				else if("障害物".equals(name))
				{
					if(pd.num_area==0)sp = getSprite(TXS.BLOCK_SAWA.getName());
					else if(pd.num_area==1)sp = getSprite(TXS.BLOCK_YAMA.getName());
					else sp = getSprite(TXS.BLOCK_LABO.getName());

					sp.setZIndex(ZTAG_BLOCK);
					sp.setTag(TAG_BLOCK);
				}

				if(sp!=null)
				{
					sp.setPosition(stti.num.x, stti.num.y);
					attachChild(sp);
					sortChildren();
				}
				else print("////Objects Null:"+name);

				// Each head entry is removed once reached, spawned or not, so an unknown name
				// never blocks the queue.
				psobj.remove(0);
			}
		}
	}

	/**
	 * Adds n, clamps the result to 0 through max, and sets the bar width to 200 × water / max; 250
	 * of 1000 gives 50. The boost and copter buttons turn grey below their costs and white again
	 * at or above them.
	 */
	private void change_water(float n)
	{
		water += n;
		if(water<0)water=0;
		int wm = mnsd.getWater_max();
		if(water>wm)water=wm;
		rect_water.setWidth(200*(water/wm));

		if(canbt_boost && water<pd.getWaterUse_boost())
		{
			bt_boost.setColor(0.3f, 0.3f, 0.3f);
			canbt_boost = false;
		}
		else if(!canbt_boost && water>=pd.getWaterUse_boost())
		{
			bt_boost.setColor(1, 1, 1);
			canbt_boost = true;
		}

		if(canbt_copter && water<pd.getWaterUse_copter())
		{
			bt_copter.setColor(0.3f, 0.3f, 0.3f);
			canbt_copter = false;
		}
		else if(!canbt_copter && water>=pd.getWaterUse_copter())
		{
			bt_copter.setColor(1, 1, 1);
			canbt_copter = true;
		}
	}

	/**
	 * Freezes the boost effects and ends acceleration and the copter, because their release events
	 * are handled only in MAIN.
	 */
	private void setPause()
	{
		phase = PHASE.PAUSE;
		rect_black.setVisible(true);
		bt_unpause.setVisible(true);
		bt_retry.setVisible(true);
		bt_backselect.setVisible(true);
		sp_pause.setVisible(true);
		text_omakeJunk.setVisible(false);
		for(int i=0;i<this.getChildCount();i++)
		{
			if(getChildByIndex(i).getTag()==TAG_EFF_BOOST)
				getChildByIndex(i).setIgnoreUpdate(true);
		}
		if(onAcc)
		{
			onAcc = false;
			fingerAcc = -1;
			nitori.stopAnimation();
		}
		if(onCopter)
		{
			onCopter = false;
			count_coptersound = 0;
			gd.se.get(SOUNDS.COPTER.ordinal()).stop();
			fingerCopter = -1;
			nitori.stopAnimation();
		}
	}

	private void detPause()
	{
		rect_black.setVisible(false);
	}

	/**
	 * The consolation reward is parts × px / width / 5, truncated; 100 parts with 1500 of 3000
	 * covered gives 10. The method also increments pd.intAD and saves it.
	 */
	private void setFailed()
	{
		phase = PHASE.FAILED;
		rect_black.setVisible(true);
		bt_unpause.setVisible(false);
		bt_retry.setVisible(true);
		bt_backselect.setVisible(true);
		sp_pause.setVisible(false);
		int oj = (int)(nsbd.getGetParts()*px/stage_width/5);
		pd.plusJunkParts(oj);
		text_omakeJunk.setText("獲得ジャンクパーツ："+oj+"個　総所持数："+pd.getJunkparts()+"個");
		text_omakeJunk.setColor(1,1,1);
		text_omakeJunk.setPosition(400-text_omakeJunk.getWidth()/2,180);
		text_omakeJunk.setVisible(true);
		sp_info_failed.setVisible(true);
		sp_info_failed.setY(-sp_info_failed.getHeight());
		sp_info_failed.clearEntityModifiers();
		sp_info_failed.registerEntityModifier(
				new MoveYModifier(0.4f,-sp_info_failed.getHeight(), 40,EaseBounceOut.getInstance()));

		if(pd.num_area==0)gd.pse(SOUNDS.FAILED_SAWA);
		else if(pd.num_area==1)gd.pse(SOUNDS.FAILED_YAMA);
		else gd.pse(SOUNDS.FAILED_LABO);

		pd.intAD++;
		SPUtil.getInstance(ma).save_intadc(pd);
	}

	private void detFailed()
	{
		rect_black.setVisible(false);
		sp_info_failed.clearEntityModifiers();
		sp_info_failed.setVisible(false);
	}

	/**
	 * Restarts the run; prepare and every retry call it. The character is placed at (50,-200) with
	 * zero speed, so FALL drops it in without moving forward. Water refills, stage objects and
	 * effects are queued for deletion by tag, and psobj is refilled from ordPsobj. onStartBGM is
	 * left alone, so the music carries on across retries.
	 */
	public void setStart()
	{
		ma.Ad_stop();
		ma.ADmob_stop();
		phase = PHASE.FALL;
		count_time = 0;
		px = 50;
		py = -200;
		water = mnsd.getWater_max();
		spd = 0;
		vspd = 0;
		acspd=0;
		onAcc= false;
		fingerAcc = -1;
		fingerCopter = -1;
		count_coptersound = 0;
		gotKyuri = 0;
		count_dash = 0;
		count_air = 0;
		count_jump = 0;
		count_boost =0;
		count_result = 0;
		onBoost = false;
		onPunch = false;
		onJump = false;
		onCopter = false;
		onAir = false;
		canbt_boost = true;
		canbt_copter = true;
		bt_boost.setColor(1, 1, 1);
		bt_copter.setColor(1, 1, 1);
		result_end = false;
		nitori.stopAnimation();
		nitori.setVisible(true);
		nitori.setPosition(px,py);
		dummy.setPosition(nitori.getX()+350,py);
		nitori_dashing.clearEntityModifiers();
		nitori_dashing.setVisible(false);
		text_time.setText("タイム 0:00.00");
		rect_water.setWidth(200);

		tw_cleared = false;
		tw_perfect = false;
		tw_medal_bronze = false;
		tw_medal_silver = false;
		tw_medal_gold = false;
		tw_best = false;

		isRakkaHoken = mnsd.getIsHoken();
		onFukki=false;

		// The HUD target mirrors the target line on the result screen.
		String as;
		if(!gd.isTimeAttack)
		{
			as = "目標 " + gd.TimeToString(nsbd.getTime_clear());
		}
		else
		{
			if(!pd.getNowScd().getGotBronze())
				as = "目標 " + gd.TimeToString(nsbd.getTime_bronze());
			else if(!pd.getNowScd().getGotSilver())
				as = "目標 " + gd.TimeToString(nsbd.getTime_silver());
			else if(!pd.getNowScd().getGotGold())
				as = "目標 " + gd.TimeToString(nsbd.getTime_gold());
			else as = "ベスト " + gd.TimeToString(pd.getNowScd().getBesttime());
		}
		text_aimtime.setText(as);
		text_aimtime.setPosition(150 - text_aimtime.getWidth(), 454);

		for(int i=0;i<this.getChildCount();i++)
		{
			int tag = getChildByIndex(i).getTag();
			if(tag>=10 && tag<=1000)
				delent.add(getChildByIndex(i));
			else if(tag>=1900 &&tag<2000)
				delent.add(getChildByIndex(i));
		}

		psobj.clear();

		int i;
		for(i=0;i<ordPsobj.size();i++)
			psobj.add(ordPsobj.get(i));

		mycam.updateChaseEntity();
		gd.pse(SOUNDS.FALL);
	}

	/**
	 * Reuses bt_yes and bt_no; the phase set here decides what they do on release.
	 */
	private void setRetryCheck()
	{
		phase = PHASE.RETRYCHECK;
		bt_yes.setVisible(true);
		bt_no.setVisible(true);
		text_check.setText("リトライしますか？");
		text_check.setVisible(true);
		text_check.setPosition(400 - text_check.getWidth()/2,120);
		bt_unpause.setVisible(false);
		bt_retry.setVisible(false);
		bt_backselect.setVisible(false);
		sp_pause.setVisible(false);
	}

	/**
	 * Hides the question and the whole panel; callers returning to the pause menu show it again
	 * through setPause.
	 */
	private void detChecks()
	{
		bt_yes.setVisible(false);
		bt_no.setVisible(false);
		text_check.setVisible(false);
		rect_black.setVisible(false);
	}

	private void setBackSelectCheck()
	{
		phase = PHASE.BACKSELECTCHECK;
		bt_yes.setVisible(true);
		bt_no.setVisible(true);
		text_check.setText("ステージセレクトに戻りますか？");
		text_check.setVisible(true);
		text_check.setPosition(400 - text_check.getWidth()/2,130);
		bt_unpause.setVisible(false);
		bt_retry.setVisible(false);
		bt_backselect.setVisible(false);
	}

	/**
	 * Called from the finish banner's modifier. Opens the panel with every line hidden; setStart
	 * zeroed count_result, so the reveal begins at frame 0.
	 */
	private void setResult()
	{
		ma.Ad_call();
		ma.ADmob_call();
		phase = PHASE.RESULT;
		rect_result.setVisible(true);
		bt_result_tweet.setVisible(false);
		bt_result_retry.setVisible(false);
		bt_result_backselect.setVisible(false);
		text_result.setVisible(false);
		text_result_aim.setVisible(false);
		text_result_kyuri.setVisible(false);
		text_result_junk.setVisible(false);
		sp_results.setVisible(false);
		sp_medals.setVisible(false);
	}

	/**
	 * Hides the result panel and all its lines before a retry.
	 */
	private void detResult()
	{
		rect_result.setVisible(false);
		bt_result_tweet.setVisible(false);
		bt_result_retry.setVisible(false);
		bt_result_backselect.setVisible(false);
		text_result.setVisible(false);
		text_result_aim.setVisible(false);
		text_result_kyuri.setVisible(false);
		text_result_junk.setVisible(false);
		sp_results.setVisible(false);
		sp_medals.setVisible(false);
	}

	/**
	 * MOVING stops both physics and touch handling. When the 0.5 s fade ends, resources are
	 * released and the select scene is loaded.
	 */
	private void moveSelectScene()
	{
		phase = PHASE.MOVING;
		gd.callingIntAD = true;
		setFadeOut(0.5f, Color.BLACK,new IEntityModifier.IEntityModifierListener(){
			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
			{
				EndSceneRelease();
				ma.CallLoadingScene(new StageSelectScene(ma),true);
			}
		});
	}

	/**
	 * Six particles, each a circle or a light chosen at random, tinted green and drawn additively.
	 * Each grows from 0 to a scale of 1.00-2.99 while fading and drifting -100 to 99 on each axis
	 * over 0.25-0.49 s, then is queued for deletion.
	 */
	private void setKyuriParticle(POS p)
	{
		for(int i=0;i<6;i++)
		{
			Sprite sp;
			if(ra.nextBoolean())sp = getSprite(TXS.EFF_CIR.getName());
			else sp = getSprite(TXS.EFF_LIGHT.getName());
			sp.setScale(0);
			sp.setColor(0,0.7f,0);
			setSpriteBlend_KasanAlpha(sp);
			sp.setPosition(p.x - sp.getWidth()/2,p.y-sp.getHeight()/2);
			sp.setZIndex(ZTAG_EFF_PARTICLE);
			sp.setTag(TAG_EFF_PARTICLE);
			attachChild(sp);
			sortChildren();
			float life = (ra.nextInt(25)+25)*0.01f;
			sp.registerEntityModifier(
					new ParallelEntityModifier(
							new ScaleModifier(life, 0, (ra.nextInt(200)+100)*0.01f),
							new AlphaModifier(life, 1, 0),
							new MoveByModifier(life,ra.nextInt(200)-100,ra.nextInt(200)-100,
									new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
								{delent.add(pItem);}
							})));
		}
	}

	/**
	 * Ten blue particles with a life of 0.25-0.64 s and a final scale of 0.40-1.19.
	 */
	private void setMizuTankParticle(POS p)
	{
		for(int i=0;i<10;i++)
		{
			Sprite sp;
			if(ra.nextBoolean())sp = getSprite(TXS.EFF_CIR.getName());
			else sp = getSprite(TXS.EFF_LIGHT.getName());
			sp.setScale(0);
			sp.setColor(0,0.5f,1);
			setSpriteBlend_KasanAlpha(sp);
			sp.setPosition(p.x - sp.getWidth()/2,p.y-sp.getHeight()/2);
			sp.setZIndex(ZTAG_EFF_PARTICLE);
			sp.setTag(TAG_EFF_PARTICLE);
			attachChild(sp);
			sortChildren();
			float life = (ra.nextInt(40)+25)*0.01f;
			sp.registerEntityModifier(
					new ParallelEntityModifier(
							new ScaleModifier(life, 0, (ra.nextInt(80)+40)*0.01f),
							new AlphaModifier(life, 1, 0),
							new MoveByModifier(life,ra.nextInt(200)-100,ra.nextInt(200)-100,
									new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
								{delent.add(pItem);}
							})));
		}
	}

	/**
	 * Eight pieces of area-specific debris at a random scale of 1.00-2.19 and random rotation,
	 * flying -125 to 124 on each axis over 0.20-0.39 s; lab debris is drawn additively.
	 */
	private void setBreakParticle(POS p)
	{
		for(int i=0;i<8;i++)
		{
			Sprite sp;
			if(pd.num_area==0)
				sp = getSprite(TXS.BREAK_SAWA.getName());
			else if(pd.num_area==1)
				sp = getSprite(TXS.BREAK_YAMA.getName());
			else
			{
				sp = getSprite(TXS.BREAK_LABO.getName());
				setSpriteBlend_KasanAlpha(sp);
			}
			sp.setScale((ra.nextInt(120)+100)*0.01f);
			sp.setPosition(p.x - sp.getWidth()/2,p.y-sp.getHeight()/2);
			sp.setRotation(ra.nextInt(360));
			sp.setZIndex(ZTAG_EFF_PARTICLE);
			sp.setTag(TAG_EFF_PARTICLE);
			attachChild(sp);
			sortChildren();
			float life = (ra.nextInt(20)+20)*0.01f;
			sp.registerEntityModifier(
					new ParallelEntityModifier(
							new MoveByModifier(life,ra.nextInt(250)-125,ra.nextInt(250)-125,
									new IEntityModifier.IEntityModifierListener(){
								@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem)
								{delent.add(pItem);}
							})));
		}
	}

	/**
	 * A still copy of the character's current tile, tinted green and drawn additively, fades over
	 * 0.4 s and is then deleted; its tag falls in setStart's effect range.
	 */
	private void setDpanelZanzo()
	{
		Sprite sp = getSprite(
				getTiledTextureRegion(TLTXS.SP_NITORI.getDas().mytc.name
						).getTextureRegion(nitori.getCurrentTileIndex()));
		sp.setPosition(nitori);
		sp.setColor(0,1,0,0.3f);
		setSpriteBlend_KasanAlpha(sp);
		sp.setTag(TAG_NITORI_DPANELZANZO);
		attachChild(sp);
		sp.registerEntityModifier(
				new AlphaModifier(
						0.4f,1,0,getIML_delete()));
		gd.pse(SOUNDS.SPEED);
	}

	/**
	 * Red version of the afterimage, shown for the high dash panel.
	 */
	private void setDpanelZanzoRed()
	{
		Sprite sp = getSprite(getTiledTextureRegion(TLTXS.SP_NITORI.getDas().mytc.name
				).getTextureRegion(nitori.getCurrentTileIndex()));
		sp.setPosition(nitori);
		sp.setColor(1,0,0,0.3f);
		setSpriteBlend_KasanAlpha(sp);
		sp.setTag(TAG_NITORI_DPANELZANZO);
		attachChild(sp);
		sp.registerEntityModifier(
				new AlphaModifier(
						0.4f,1,0,getIML_delete()));
		gd.pse(SOUNDS.SPEED);
	}
}
