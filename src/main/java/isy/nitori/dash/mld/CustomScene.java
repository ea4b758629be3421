/*
 * Runs the equipment-customization screen. Players spend junk parts to roll new custom parts,
 * enable or watch reward videos for more junk parts, and fit parts into eight slots of one of
 * three equipment sets under a cost cap of 10. prepare builds every panel once and parks the
 * inactive ones off-screen; touch handling then slides panels in and out with entity modifiers.
 * One phase field gates which buttons react: it is set to WAIT while a slide runs, and the
 * modifier's finish listener sets the next phase. Slot edits live in st_equip and tmp_haveparts
 * until confirmed, when they are written back and saved.
 */
package isy.nitori.dash.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.StringInt;
import miroTo.TextureCode;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackIn;
import org.andengine.util.modifier.ease.EaseBounceOut;
import org.andengine.util.modifier.ease.EaseQuintOut;

public class CustomScene extends BaseScene {

	/**
	 * Each value selects which buttons onSceneTouchEvent arms on touch-down and checks on release.
	 * WAIT and MOVING match no branch, so input is ignored while a panel slides or the scene fades
	 * out. MOVIEUSING also has no branch, which leaves the movie panel inert once it is entered.
	 */
	private enum PHASE {
		WAIT, MOVING, MAIN, CREATE,PARTSCREATED,MOVIE,MOVIEUSING,CUSTOM_SELECT,CUSTOMIZING,HAVEPARTS,CUSTOM_RESULT,CUSTOM_FAILED,CUSTOM_WARNING
	}

	/**
	 * Music tracks. getCode is the asset name without extension, to which plusLoadContents appends
	 * .ogg. The enum order fixes each track's index in bgm.
	 */
	private enum EN_BGM {
		MAIN {
			@Override
			public String getCode() {
				return "nitoridash_custom";
			}
		};

		public abstract String getCode();
	}

	/**
	 * Texture table. getName is the key later passed to getSprite, getBTsprite or
	 * getBTTextSprite_C, getCode is the asset path, and isLoad decides whether plusLoadContents
	 * queues the entry. BACK returns false from isLoad, so it is never queued.
	 */
	private enum TXS {
		BACK {
			@Override
			public String getName() {
				return "back";
			}

			@Override
			public String getCode() {
				return "common/k5_back";
			}

			@Override
			public boolean isLoad(GameData gd) {
				return false;
			}
		},BT_DEFAULT{
			@Override
			public String getName(){
				return "bt_default";
			}

			@Override
			public String getCode() {
				return "common/bt_default";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},BT_COMMON{
			@Override
			public String getName(){
				return "bt_common";
			}
			@Override
			public String getCode() {
				return "common/bt_common";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},SP_JUNKPARTS{
			@Override
			public String getName(){
				return "sp_junkparts";
			}
			@Override
			public String getCode() {
				return "custom/sp_junkparts";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},SP_CREATEBOARD{
			@Override
			public String getName(){
				return "sp_createboard";
			}
			@Override
			public String getCode() {
				return "custom/sp_createboard";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},SP_CUSTOM_EQUIP{
			@Override
			public String getName(){
				return "sp_custom_equip";
			}
			@Override
			public String getCode() {
				return "custom/sp_custom_equip";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},SP_ONEPARTS{
			@Override
			public String getName(){
				return "sp_oneparts";
			}
			@Override
			public String getCode() {
				return "custom/sp_oneparts";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},BT_PARTSRELEASE{
			@Override
			public String getName(){
				return "bt_partsRelease";
			}
			@Override
			public String getCode() {
				return "custom/bt_partsRelease";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},SP_CUSTOMDETAIL{
			@Override
			public String getName(){
				return "sp_customDetail";
			}
			@Override
			public String getCode() {
				return "custom/sp_customDetail";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},
		BT_HAVEPARTS{
			@Override
			public String getName(){
				return "bt_haveparts";
			}
			@Override
			public String getCode() {
				return "custom/bt_haveparts";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},
		SP_CUR_MINI{
			@Override
			public String getName(){
				return "sp_cur_mini";
			}
			@Override
			public String getCode() {
				return "custom/sp_cur_mini";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},
		BACK_UNDER{
			@Override
			public String getName(){
				return "back_under";
			}
			@Override
			public String getCode() {
				return "custom/back_custom_under";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},
		BACK_NITORI{
			@Override
			public String getName(){
				return "back_nitori";
			}
			@Override
			public String getCode() {
				return "custom/back_custom_nitori";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		},
		BACK_COVER{
			@Override
			public String getName(){
				return "back_cover";
			}
			@Override
			public String getCode() {
				return "custom/back_custom";
			}
			@Override
			public boolean isLoad(GameData gd) {
				return true;
			}
		};
		
		public abstract String getName();

		public abstract String getCode();

		public abstract boolean isLoad(GameData gd);
	}

	/**
	 * Animated-texture table queued through arTTR. Its only entry returns false from isLoad, so
	 * plusLoadContents adds nothing from it.
	 */
	private enum TLTXS {
		SP_PARTSICON {
			@Override
			public DefineAnimatedSpriteBase getDas() {
				return new DefineAnimatedSpriteBase("sp_partsicon", "custom/sp_partsicon", new Intint(3,2));
			}

			@Override
			public boolean isLoad(GameData gd) {
				return false;
			}
		};

		public abstract DefineAnimatedSpriteBase getDas();

		public abstract boolean isLoad(GameData gd);
	}

	/**
	 * Main-menu buttons in order: customize, develop parts, get junk parts, back to stage select.
	 * The touch handler relies on these indices.
	 */
	private BTTextSprite[] bts_base= new BTTextSprite[4];
	/**
	 * Development buttons. Indices 0 to 2 are cost tiers, passed to getNeedJunkParts and stored in
	 * sel_createNum for getCustomParts; index 3 returns to the main menu.
	 */
	private BTTextSprite[] bts_create= new BTTextSprite[4];

	private Entity sheet_customize_equipSelect;
	private BTTextSprite bt_customize_equipSelect_back;
	private Text text_customize_equipSelect;
	/**
	 * One panel per equipment set. The array index is the set number handed to getCEC, so the
	 * three panels map to sets 0 to 2.
	 */
	private Sprite[] sp_custom_equipnum = new Sprite[3];
	private Text[] text_cutstom_equip = new Text[3];
	private Entity sheet_customize;
	private Entity sheet_main;
	private Entity sheet_create;
	private Entity sheet_movie;
	private BTTextSprite bt_movie_ok, bt_movie_cancel;
	private ParallaxBackground plb;
	private Sprite sp_nitori;
	/**
	 * Frame counter fed to the parallax background; reset in prepare and incremented once per
	 * update.
	 */
	private int count_back;
	private Entity sheet_junkparts;
	private Text text_junkparts;
	private Text text_create_info;
	private Text text_movie_info;
	private Sprite sp_partsCreated;
	private Text text_partsCreated;
	private BTTextSprite bt_partsCreated_ok;
	private Sprite sp_junkparts;
	private PHASE phase = PHASE.WAIT;
	/**
	 * sel_createNum is the tier last developed, and sel_equipNumber is the set being edited (0 to
	 * 2). sel_partsSlot is the slot the parts list fills; it indexes st_equip when the set button
	 * is released.
	 */
	private int sel_createNum,sel_equipNumber,sel_partsSlot;
	private BTTextSprite[] bt_customize_tools= new BTTextSprite[5]; 
	/**
	 * Eight slots laid out four per row: column i%4 is spaced 200 px apart and row i/4 is spaced
	 * 170 px apart, so slot 5 sits at (210, 300).
	 */
	private Sprite[] sp_parts= new Sprite[8];
	private Text[] text_parts = new Text[8];
	/**
	 * Per-slot remove buttons, shown only while their slot holds a part (see update_equipset).
	 */
	private BTsprite[] bt_partsRelease = new BTsprite[8];
	private Text text_custmize_detail;
	private Text text_custmize_info;
	private Sprite sp_partsDetail;
	private Text text_partsDetail;
	private BTsprite cur_l,cur_r;
	private BTTextSprite bt_partsBack,bt_partsSet;
	/**
	 * Working copy of the edited set's slots, one part name per slot, with an empty string meaning
	 * free. It is filled from the saved set when a set is tapped and written back only on confirm.
	 */
	private String[] st_equip = new String[8];
	/**
	 * True when the parts list was opened by tapping a slot, so a part may go into sel_partsSlot.
	 * False when it was opened from the view-only toolbar button, which keeps the set button
	 * hidden.
	 */
	private boolean isPartsChange;
	private Entity sheet_haveparts;
	/**
	 * page is the zero-based page of the parts list. sel_partsnum is the index into tmp_haveparts
	 * of the tapped entry, or -1 when none is selected.
	 */
	private int page,sel_partsnum;
	/**
	 * Working copy of owned part counts as name and number. Fitting a part decrements its count
	 * and removing one increments it, so the counts track parts not placed in st_equip.
	 */
	private ArrayList<StringInt> tmp_haveparts;
	private Text text_partsInfo;
	/**
	 * Six list rows per page. An entry's index into tmp_haveparts is page*6 plus the row.
	 */
	private BTTextSprite[] bt_haveparts = new BTTextSprite[6];
	/**
	 * Raised by fitting or removing parts that are not yet confirmed. While it is true, the
	 * main-menu and set-change buttons raise the discard warning instead of leaving.
	 */
	private boolean equipChanged;
	private Sprite sp_notice_custom;
	private Text text_notice_custom;
	private BTTextSprite bt_notice_one,bt_notice_cancel;
	/**
	 * Chooses where a discard from the warning goes: true returns to the main menu, false to set
	 * selection.
	 */
	private boolean warnIsMain;
	
	/**
	 * Uses a plain white background until prepare replaces it with the parallax one.
	 */
	public CustomScene(MultiSceneActivity baseActivity) {
		super(baseActivity);
		setBackground(new Background(1.0f, 1.0f, 1.0f));
	}

	/**
	 * Looks tracks up by ordinal. This matches bgm because plusLoadContents fills arBGM in enum
	 * order and the only code is non-empty.
	 */
	public Music getBGM(EN_BGM en) {
		return bgm[en.ordinal()];
	}

	/**
	 * Builds every panel and widget once. Panels not in use start hidden and off-screen: above (y
	 * -480), below (y 480) or right (x 800) of the 800 by 480 layout the coordinates use. Touch
	 * handling later only slides and toggles them. Phase becomes MAIN at the start, so the main
	 * menu is live as soon as the scene shows.
	 */
	@Override
	public void prepare() {
		ma.Ad_stop();
		ma.ADmob_stop();
		phase = PHASE.MAIN;
		
		// Two layers: the under layer scrolls with factor -1 and the cover with 0.6. As count_back
		// grows, they scroll in opposite directions at different speeds.
		plb = new ParallaxBackground(0.6f, 0.2f, 0.6f);
		Sprite under = this.getSprite(TXS.BACK_UNDER.getName());
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-1.0f, under));
		Sprite back_cover = this.getSprite(TXS.BACK_COVER.getName());
		plb.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.6f, back_cover));
		setBackground(plb);

		sp_nitori = getSprite(TXS.BACK_NITORI.getName());
		// Bottom edge aligned to y 480, the bottom of the layout, with its left edge at mid-screen
		// x 480.
		sp_nitori.setPosition(480.0f, 480.0f - sp_nitori.getHeight());
		setSpriteBlend_KasanAlpha(sp_nitori);
		sp_nitori.setAlpha(0.7f);
		this.attachChild(sp_nitori);

		count_back = 0;
		
		sheet_junkparts = new Entity();
		sheet_junkparts.setPosition(0, 0);
		this.attachChild(sheet_junkparts);
		// The label text is set here and again by updateJunkPartsNum. The icon is placed after the
		// label so it can centre on the label's height.
		text_junkparts = getTEXT_L(gd.font_22, 20);
		text_junkparts.setText(pd.getJunkparts() + "");
		text_junkparts.setPosition(60, 20);
		sheet_junkparts.attachChild(text_junkparts);
		updateJunkPartsNum();
		sp_junkparts = getSprite(TXS.SP_JUNKPARTS.getName());
		// Vertical centre of the icon matches the label's centre: label y plus half the label
		// height, minus half the icon height.
		sp_junkparts.setPosition(10,text_junkparts.getY()+ (text_junkparts.getHeight()/2) - (sp_junkparts.getHeight() / 2));
		sheet_junkparts.attachChild(sp_junkparts);
		
		sheet_main = new Entity();
		sheet_main.setPosition(0, 0);
		this.attachChild(sheet_main);
		
		// Buttons step 20 px right and 80 px down, forming a diagonal; button 3 lands at (100,
		// 340).
		for (int i = 0; i < bts_base.length; i++) {
			bts_base[i] = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
			bts_base[i].setPosition(40 +20*i, 100 + i * 80);
			sheet_main.attachChild(bts_base[i]);
		}
		bts_base[0].setText("装備カスタマイズ");
		bts_base[1].setText("カスタムパーツを\n開発する");
		bts_base[2].setText("ジャンクパーツ\n入手");
		bts_base[3].setText("ステージ\nセレクトに戻る");
		
		// Starts one screen height below (y 480) and hidden; the develop button slides it up to 0.
		sheet_create = new Entity();
		sheet_create.setPosition(0, 480);
		sheet_create.setVisible(false);
		this.attachChild(sheet_create);
		
		text_create_info = getTEXT_C(gd.font_22, 200);
		text_create_info.setText("ジャンクパーツからカスタムパーツを作ります。\nにとりが何を完成させるかはランダムです。\n高ランクの開発はステージを進めると解放されます");
		text_create_info.setPosition(450 - text_create_info.getWidth() / 2, 10);
		sheet_create.attachChild(text_create_info);
		
		for (int i = 0; i < bts_create.length; i++) {
			bts_create[i] = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
			bts_create[i].setPosition(40 +20*i, 100 + i * 80);
			sheet_create.attachChild(bts_create[i]);
		}
		// Labels show each tier's junk-part cost from getNeedJunkParts for tiers 0 to 2.
		bts_create[0].setText(gd.getNeedJunkParts(0)+"パーツで\n開発する");
		bts_create[1].setText(gd.getNeedJunkParts(1)+"パーツで\n開発する");
		bts_create[2].setText(gd.getNeedJunkParts(2)+"パーツで\n開発する");
		bts_create[3].setText("カスタマイズ\nメインに戻る");
		sel_createNum = 0;
		
		// Result board starts just above the top edge (y = -height) and drops to the vertical
		// centre after a part is developed.
		sp_partsCreated = getSprite(TXS.SP_CREATEBOARD.getName());
		sp_partsCreated.setPosition(400 - (sp_partsCreated.getWidth() / 2), -sp_partsCreated.getHeight());
		sp_partsCreated.setVisible(false);
		this.attachChild(sp_partsCreated);
		
		text_partsCreated = getTEXT_C(gd.font_26, 150);
		sp_partsCreated.attachChild(text_partsCreated);
		
		bt_partsCreated_ok = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_26, false);
		bt_partsCreated_ok.setPosition((sp_partsCreated.getWidth() / 2) - (bt_partsCreated_ok.getWidth() / 2), sp_partsCreated.getHeight() - 30 - bt_partsCreated_ok.getHeight());
		bt_partsCreated_ok.setText("OK");
		sp_partsCreated.attachChild(bt_partsCreated_ok);
		
		// Reward-video panel, parked one screen width to the right.
		sheet_movie = new Entity();
		sheet_movie.setPosition(800, 0);
		sheet_movie.setVisible(false);
		this.attachChild(sheet_movie);
		
		text_movie_info = getTEXT_C(gd.font_22, 200);
		sheet_movie.attachChild(text_movie_info);
		
		bt_movie_ok = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
		bt_movie_ok.setPosition(120, 320);
		sheet_movie.attachChild(bt_movie_ok);
		
		bt_movie_cancel = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
		bt_movie_cancel.setPosition(680 - (bt_movie_cancel.getWidth()), 320);
		sheet_movie.attachChild(bt_movie_cancel);
		
		// Text and button labels are filled now because the panel content depends on useReward.
		updateMovieSheet();
		
		// Set-selection panel, parked one screen height above.
		sheet_customize_equipSelect = new Entity();
		sheet_customize_equipSelect.setPosition(0, -480);
		sheet_customize_equipSelect.setVisible(false);
		this.attachChild(sheet_customize_equipSelect);
		text_customize_equipSelect = getTEXT_L(gd.font_22, 100);
		sheet_customize_equipSelect.attachChild(text_customize_equipSelect);
		text_customize_equipSelect.setText("カスタマイズする装備セットを選択してください");
		text_customize_equipSelect.setPosition(400 - (text_customize_equipSelect.getWidth() / 2), 50);
		
		bt_customize_equipSelect_back = getBTTextSprite_C(TXS.BT_COMMON.getName(), gd.font_22, false);
		bt_customize_equipSelect_back.setText("カスタマイズ\nメインに戻る");
		bt_customize_equipSelect_back.setPosition(10, 470 - (bt_customize_equipSelect_back.getHeight()));
		sheet_customize_equipSelect.attachChild(bt_customize_equipSelect_back);
		
		// Three set panels 240 px apart starting at x 80. Their text is refreshed by
		// update_equipSlots.
		for(int i =0;i<sp_custom_equipnum.length;i++){
			sp_custom_equipnum[i] = getSprite(TXS.SP_CUSTOM_EQUIP.getName());
			sp_custom_equipnum[i].setPosition(80+i*240, 110);
			sheet_customize_equipSelect.attachChild(sp_custom_equipnum[i]);
			text_cutstom_equip[i] = getTEXT_C(gd.font_22, 100);
			sp_custom_equipnum[i].attachChild(text_cutstom_equip[i]);
		}
		sel_equipNumber = 0;
		
		// Slot-editing panel, parked to the right.
		sheet_customize = new Entity();
		sheet_customize.setPosition(800, 0);
		sheet_customize.setVisible(false);
		this.attachChild(sheet_customize);
		
		// Toolbar buttons 126 px apart from x 170: back to main, change set, view parts, remove
		// all, confirm. The release handler relies on these indices.
		for(int i=0;i<bt_customize_tools.length;i++){
			bt_customize_tools[i]=getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_22, false);
			bt_customize_tools[i].setPosition(170 + i*126, 10);
			sheet_customize.attachChild(bt_customize_tools[i]);
		}
		bt_customize_tools[0].setText("メインに\n戻る");
		bt_customize_tools[1].setText("セット\n変更");
		bt_customize_tools[2].setText("手持ち\nパーツ確認");
		bt_customize_tools[3].setText("全部外す");
		bt_customize_tools[4].setText("確定");

		// Initial state: no slot targeted and no pending change.
		sel_partsSlot = -1;
		equipChanged = false;
		
		text_custmize_detail = getTEXT_L(gd.font_22, 50);
		text_custmize_detail.setPosition(15, 20);
		text_custmize_detail.setText("セット1\nコスト：0/10");
		sheet_customize.attachChild(text_custmize_detail);
		
		for(int i = 0;i<sp_parts.length;i++){
			sp_parts[i]=getSprite(TXS.SP_ONEPARTS.getName());
			sp_parts[i].setPosition(10+(i%4)*200,130+(i/4)*170);
			sheet_customize.attachChild(sp_parts[i]);
			text_parts[i] = getTEXT_C(gd.font_22, 30);
			text_parts[i].setPosition(0,0);
			text_parts[i].setVisible(false);
			sp_parts[i].attachChild(text_parts[i]);
			bt_partsRelease[i] = getBTsprite(TXS.BT_PARTSRELEASE.getName());
			bt_partsRelease[i].setPosition(sp_parts[i].getWidth()/2-bt_partsRelease[i].getWidth()/2, sp_parts[i].getHeight()-10-bt_partsRelease[i].getHeight());
			bt_partsRelease[i].setVisible(false);
			sp_parts[i].attachChild(bt_partsRelease[i]);			
		}
		
		text_custmize_info = getTEXT_C(gd.font_22, 30);
		text_custmize_info.setText("パーツをセットしたいスロットをタッチ");
		text_custmize_info.setPosition(400 - (text_custmize_info.getWidth() / 2), 90);
		sheet_customize.attachChild(text_custmize_info);
		
		// Every slot starts empty. The working copy is loaded only when a set is tapped.
		for(int i= 0;i<st_equip.length;i++){
			st_equip[i] ="";
		}
		
		// Parts-list panel, parked below. opensheet_haveparts slides it up in place of the slot
		// panel.
		sheet_haveparts = new Entity();
		sheet_haveparts.setPosition(0,480);
		sheet_haveparts.setVisible(false);
		this.attachChild(sheet_haveparts);
		
		// Six list rows 52 px apart from y 166, centred on x 400.
		for(int i=0;i<bt_haveparts.length;i++){
			bt_haveparts[i] = getBTTextSprite_C(TXS.BT_HAVEPARTS.getName(), gd.font_22, false);
			bt_haveparts[i].setPosition(400-(bt_haveparts[i].getWidth()/2), i*52+166);
			sheet_haveparts.attachChild(bt_haveparts[i]);
		}
		
		// Both page arrows use one texture; the right one is mirrored horizontally.
		cur_l =getBTsprite(TXS.SP_CUR_MINI.getName());
		cur_l.setPosition(150,280);
		sheet_haveparts.attachChild(cur_l);
		cur_r =getBTsprite(TXS.SP_CUR_MINI.getName());
		cur_r.setPosition(650-cur_r.getWidth(),cur_l.getY());
		cur_r.setFlippedHorizontal(true);
		sheet_haveparts.attachChild(cur_r);

		text_partsInfo = getTEXT_C(gd.font_22, 30);
		text_partsInfo.setText("手持ちのパーツ一覧");
		text_partsInfo.setPosition(400 - (text_partsInfo.getWidth() / 2), 12);
		sheet_haveparts.attachChild(text_partsInfo);
		
		sp_partsDetail = getSprite(TXS.SP_CUSTOMDETAIL.getName());
		sp_partsDetail.setPosition(400 - (sp_partsDetail.getWidth() / 2), 50);
		sheet_haveparts.attachChild(sp_partsDetail);

		text_partsDetail = getTEXT_C(gd.font_22, 100);
		text_partsDetail.setText("");
		sp_partsDetail.attachChild(text_partsDetail);
		
		bt_partsBack = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_22, false);
		bt_partsBack.setText("戻る");
		bt_partsBack.setPosition(10, 10);
		sheet_haveparts.attachChild(bt_partsBack);

		// Hidden until an entry with at least one free unit is picked in slot-filling mode.
		bt_partsSet = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_22, false);
		bt_partsSet.setText("セットする");
		bt_partsSet.setPosition(790 - (bt_partsSet.getWidth()), 10);
		bt_partsSet.setVisible(false);
		sheet_haveparts.attachChild(bt_partsSet);
		
		isPartsChange = false;
		
		page = 0;
		sel_partsnum =-1;
		tmp_haveparts = new ArrayList<StringInt>();
		
		// Notice board reused for the confirm result, the cost failure and the unsaved-changes
		// warning. Each caller sets the buttons and text it needs.
		sp_notice_custom = getSprite(TXS.SP_CREATEBOARD.getName());
		sp_notice_custom.setPosition(400 - (sp_notice_custom.getWidth() / 2), -sp_notice_custom.getHeight());
		sp_notice_custom.setVisible(false);
		this.attachChild(sp_notice_custom);
		
		text_notice_custom = getTEXT_C(gd.font_26, 150);
		sp_notice_custom.attachChild(text_notice_custom);
		
		// bt_notice_one and bt_notice_cancel share the centred spot here. setWarning moves them
		// 150 px in from each side when both are needed, and the confirm path re-centres the first
		// one.
		bt_notice_one = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_22, false);
		bt_notice_one.setPosition((sp_notice_custom.getWidth() / 2) - (bt_notice_one.getWidth() / 2), sp_notice_custom.getHeight() - 30 - bt_notice_one.getHeight());
		bt_notice_one.setText("OK");
		sp_notice_custom.attachChild(bt_notice_one);
		
		bt_notice_cancel = getBTTextSprite_C(TXS.BT_DEFAULT.getName(), gd.font_22, false);
		bt_notice_cancel.setPosition((sp_notice_custom.getWidth() / 2) - (bt_notice_cancel.getWidth() / 2), sp_notice_custom.getHeight() - 30 - bt_notice_cancel.getHeight());
		bt_notice_cancel.setText("");
		bt_notice_one.setVisible(false);
		sp_notice_custom.attachChild(bt_notice_cancel);
		
		warnIsMain = true;
		
		// Children are sorted after every entity is attached, so the draw order is settled once.
		this.sortChildren();
		myhud.sortChildren();
		
		// exMusicLoop chooses between the bgm path and the media-player path. plusLoadContents
		// prepares the exmp players under the same flag.
		if(!pd.exMusicLoop){
			this.PlayBGM(0);	
		}else{
			playMediaPlayer();
		}
		
	}

	/**
	 * Queues content before prepare runs. Texture entries whose isLoad is true and whose code is
	 * non-empty go to arTR, animated entries to arTTR, and music names to arBGM. Each queued name
	 * is then loaded as an .ogg asset into bgm.
	 */
	@Override
	public void plusLoadContents() {
		int c = 0;
		int i;
		for (i = 0; i < TXS.values().length; i++) {
			if (TXS.values()[i].isLoad(gd)) {
				c++;
				if (!TXS.values()[i].getCode().isEmpty()) {
					arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
				}
			}
		}

		for (i = 0; i < TLTXS.values().length; i++) {
			if (TLTXS.values()[i].isLoad(gd)) {
				DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
				if (tdas != null) {
					arTTR.add(TLTXS.values()[i].getDas());
				}
			}
		}

		for (i = 0; i < EN_BGM.values().length; i++) {
			String sn = EN_BGM.values()[i].getCode();
			if (!sn.isEmpty()) {
				arBGM.add(EN_BGM.values()[i].getCode());
			}
		}

		// bgm is sized to the queued track count. With the single MAIN entry, that is one track at
		// index 0.
		if (arBGM.size() > 0) {
			bgm = new Music[arBGM.size()];
		}

		try {
			for (i = 0; i < bgm.length; i++) {
				bgm[i] = MusicFactory.createMusicFromAsset(
						ma.getMusicManager(), ma, arBGM.get(i) + ".ogg");
			}
			// Each exmp slot gets its own media player, built from the first queued track.
			if(pd.exMusicLoop){
				for(i=0;i<exmp.length;i++){
					exmp[i] = MusicFactory.createMusicFromAsset(ma.getMusicManager(), ma, arBGM.get(0)+ ".ogg").getMediaPlayer();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			print("failed load bgm");
		}

	}

	@Override
	public void plusEndSceneRelease() {
		print("saved");
	}

	/**
	 * On a back-key press, calls GameFinish. Returns false in every case.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		if (e.getAction() == KeyEvent.ACTION_DOWN) {
			if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				ma.GameFinish();
			}
		}
		return false;
	}

	/**
	 * Per frame, advances the parallax, refreshes the junk-part label when updateJunkPartsNum has
	 * been raised, then runs batchDetLoop.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Scroll speed is tied to the frame count, not to pSecondsElapsed.
		count_back++;
		plb.setParallaxValue(count_back);
		
		// The flag is cleared before the refresh, so one request causes one refresh.
		if(gd.updateJunkPartsNum){
			gd.updateJunkPartsNum = false;
			updateJunkPartsNum();
		}
		
		batchDetLoop();
		
	}

	/**
	 * Two-stage button handling. Touch-down calls checkTouch only on buttons valid in the current
	 * phase; touch-up or cancel asks checkRelease which of them fired, then acts. Actions that
	 * start a slide set phase to WAIT first and let the modifier listener set the next phase, so
	 * no second action can begin mid-animation.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
		pos.x = pte.getX();
		pos.y = pte.getY();

		float hcx = mycam.getCenterX() - 400;
		float hcy = mycam.getCenterY() - 240;

		if (pte.getAction() == MotionEvent.ACTION_DOWN) {
			if(phase == PHASE.MAIN){
				bts_base[0].checkTouch();
				bts_base[1].checkTouch();
				// In demo mode the junk-parts button is not armed on touch-down.
				if(!gd.isDemo){
					bts_base[2].checkTouch();
				}
				bts_base[3].checkTouch();
			}else if(phase == PHASE.CREATE){
				for(int i=0;i<bts_create.length;i++){
					if(i==3){
						bts_create[3].checkTouch();
					}else{
						// A tier button is armed only when the player holds enough junk parts for
						// it and progress has unlocked it, as updateCreateSheet lights it.
						if(pd.getJunkparts() >= gd.getNeedJunkParts(i) && pd.getProgress()>=i){
							bts_create[i].checkTouch();
						}
					}
				}
			}else if(phase == PHASE.PARTSCREATED){
				bt_partsCreated_ok.checkTouch(sp_partsCreated);
			}else if(phase == PHASE.MOVIE){
				bt_movie_ok.checkTouch();
				bt_movie_cancel.checkTouch();
			}else if(phase == PHASE.CUSTOM_SELECT){
				bt_customize_equipSelect_back.checkTouch();
				// Tapping a set panel opens it on touch-down. The set's saved parts are copied
				// into st_equip and tmp_haveparts is rebuilt from saved counts; the early return
				// ends handling of this event, so only one set is taken.
				for(int i=0;i<sp_custom_equipnum.length;i++){
					if(Col.hitcheck(this, sp_custom_equipnum[i])){
						sel_equipNumber=i;
						for(int k=0;k<st_equip.length;k++){
							st_equip[k]=pd.nsd.getCEC(sel_equipNumber).parts[k];
						}
						setTmpHaveParts();
						phase = PHASE.WAIT;
						sheet_customize_equipSelect.registerEntityModifier(new MoveYModifier(0.5f,0,-480,this.getIML_vis_false(),EaseBackIn.getInstance()));
						sheet_customize.setVisible(true);
						sheet_customize.registerEntityModifier(new MoveXModifier(0.5f,800,0,new IEntityModifierListener(){
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.CUSTOMIZING;
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						},EaseQuintOut.getInstance()));
						update_equipset();
						gd.pse(SOUNDS.CUR);
						return false;
					}
				}
			}else if(phase == PHASE.CUSTOMIZING){
				for(BTTextSprite bts : bt_customize_tools){
					bts.checkTouch();
				}
				// A touch taken by a slot's remove button must not also open the parts list for
				// that slot. Slot hits are therefore checked only when no remove button took the
				// touch.
				boolean notrel = true;
				for(int i=0;i<bt_partsRelease.length;i++){
					if(bt_partsRelease[i].checkTouch(sp_parts[i])){
						notrel =false;
					}
				}
				if(notrel){
					for(int i =0;i<sp_parts.length;i++){
						if(Col.hitcheck(this, sp_parts[i])){
							phase = PHASE.WAIT;
							sel_partsSlot = i;
							isPartsChange = true;
							sheet_customize.registerEntityModifier(new MoveXModifier(0.3f, 0, 800,this.getIML_vis_false(),EaseBackIn.getInstance()));
							opensheet_haveparts();
							gd.pse(SOUNDS.DECIDE);
							return false;
						}
					}
				}
			}else if(phase == PHASE.HAVEPARTS){
				bt_partsBack.checkTouch();
				bt_partsSet.checkTouch();
				cur_r.checkTouch();
				cur_l.checkTouch();
				for(int i=0;i<bt_haveparts.length;i++){
					bt_haveparts[i].checkTouch();
				}
			}else if(phase == PHASE.CUSTOM_RESULT){
				bt_notice_one.checkTouch(sp_notice_custom);
			}else if(phase == PHASE.CUSTOM_FAILED){
				bt_notice_one.checkTouch(sp_notice_custom);
			}else if(phase == PHASE.CUSTOM_WARNING){
				bt_notice_one.checkTouch(sp_notice_custom);
				bt_notice_cancel.checkTouch(sp_notice_custom);
			}
		} else if (pte.getAction() == MotionEvent.ACTION_UP || pte.getAction() == MotionEvent.ACTION_CANCEL) {
			if(phase == PHASE.MAIN){
				// Customize: the junk-part counter and main menu slide left off-screen while set
				// selection drops in. update_equipSlots refreshes the three set summaries.
				if(bts_base[0].checkRelease()){
					phase = PHASE.WAIT;
					sheet_junkparts.registerEntityModifier(new MoveXModifier(0.4f, 0, -800,this.getIML_vis_false(),EaseBackIn.getInstance()));
					sheet_main.registerEntityModifier(new MoveXModifier(0.4f, 0, -800,this.getIML_vis_false(),EaseBackIn.getInstance()));
					sheet_customize_equipSelect.setVisible(true);
					sheet_customize_equipSelect.registerEntityModifier(new MoveYModifier(0.5f,-480,0,new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.CUSTOM_SELECT;
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					},EaseQuintOut.getInstance()));
					update_equipSlots();
					gd.pse(SOUNDS.DECIDE);
				}else if(bts_base[1].checkRelease()){
					phase = PHASE.WAIT;
					sheet_main.registerEntityModifier(new MoveXModifier(0.4f, 0, -800,this.getIML_vis_false(),EaseBackIn.getInstance()));
					sheet_create.setVisible(true);
					sheet_create.registerEntityModifier(new MoveYModifier(0.5f,480,0,new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.CREATE;
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					},EaseQuintOut.getInstance()));
					updateCreateSheet();
					gd.pse(SOUNDS.DECIDE);
				}else if(bts_base[2].checkRelease()){
					phase = PHASE.WAIT;
					sheet_main.registerEntityModifier(new MoveXModifier(0.4f, 0, -800,this.getIML_vis_false(),EaseBackIn.getInstance()));
					sheet_movie.setVisible(true);
					sheet_movie.registerEntityModifier(new MoveXModifier(0.5f,800,0,new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.MOVIE;
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					},EaseQuintOut.getInstance()));
					gd.pse(SOUNDS.DECIDE);
				}else if(bts_base[3].checkRelease()){
					// Leaving the scene: MOVING matches no touch branch, so input stays blocked
					// through the fade. The next scene is loaded only after the fade ends and
					// EndSceneRelease has run.
					gd.callingIntAD=true;
					phase = PHASE.MOVING;
					setFadeOut(0.6f,Color.BLACK,new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							EndSceneRelease();
							ma.CallLoadingScene(new StageSelectScene(ma), true);
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					});
					gd.pse(SOUNDS.DECIDE);
				}
			}else if(phase == PHASE.CREATE){
				if(bts_create[3].checkRelease()){
					phase = PHASE.WAIT;
					sheet_main.setVisible(true);
					sheet_main.registerEntityModifier(new MoveXModifier(0.5f, -800, 0,new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.MAIN;
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					},EaseQuintOut.getInstance()));
					sheet_create.registerEntityModifier(new MoveYModifier(0.4f,0,480,this.getIML_vis_false(),EaseBackIn.getInstance()));
					gd.pse(SOUNDS.CANCEL);
				}else{
					// Tier buttons only. The deduction happens before the roll, and the result
					// board text is built from the rolled part's base data.
					for(int i=0;i<3;i++){
						if(bts_create[i].checkRelease()){
							sel_createNum = i;

							// The cost is subtracted here at release. Touch-down armed only tiers
							// with enough junk parts and progress.
							pd.minusJunkParts(gd.getNeedJunkParts(sel_createNum));
							updateJunkPartsNum();
							// Refreshed after the deduction, so tiers the player can no longer
							// afford turn dark.
							updateCreateSheet();
							phase = PHASE.WAIT;
							sp_partsCreated.setVisible(true);
							sp_partsCreated.registerEntityModifier(new MoveYModifier(0.5f,-sp_partsCreated.getHeight(),240 - (sp_partsCreated.getHeight() / 2),new IEntityModifierListener(){
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									phase = PHASE.PARTSCREATED;
								}
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
							},EaseBounceOut.getInstance()));
							String s = getCustomParts();
							CustomPartsBaseData tcpbd = gd.getCpbd(s);
							text_partsCreated.setText("開発完了！\n\n「"+s+"」\n\n"+tcpbd.getInfo()+"\n\nコスト:"+tcpbd.getCost());
							text_partsCreated.setPosition((sp_partsCreated.getWidth() / 2) - (text_partsCreated.getWidth() / 2), 30);
							
							// The new part is added to the owned parts after its description is
							// shown. tmp_haveparts is not touched here.
							pd.plusCustomParts(s);
							
							gd.pse(SOUNDS.PARTSCREATE);
							// Only one tier can fire per release.
							break;
						}
					}
				}
			}else if(phase == PHASE.PARTSCREATED){
				if(bt_partsCreated_ok.checkRelease(sp_partsCreated)){
					phase = PHASE.WAIT;
					sp_partsCreated.registerEntityModifier(new MoveYModifier(0.3f,sp_partsCreated.getY(),-sp_partsCreated.getHeight(),new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.CREATE;
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					},EaseBackIn.getInstance()));
					gd.pse(SOUNDS.DECIDE);
				}
			}else if(phase == PHASE.MOVIE){
				if(bt_movie_ok.checkRelease()){
					// The first press enables reward videos: the flag is saved, both buttons are
					// hidden and the panel asks for a restart. Later presses call play on amrd
					// when it is prepared, and otherwise show a toast.
					if(!pd.useReward){
						phase = PHASE.MOVIEUSING;
						pd.useReward=true;
						SPUtil.getInstance(ma).save_common(pd.useReward, "useReward");
						bt_movie_ok.setVisible(false);
						bt_movie_cancel.setVisible(false);
						text_movie_info.setText("動画が利用可能状態になりました。\n一度バックキーでゲームを終了し、\nゲームを再起動してください。");
						text_movie_info.setPosition(400 - (text_movie_info.getWidth() / 2), 60);
					}else{
						if(ma.amrd!=null && ma.amrd.isPrepared()){
							print("動画再生開始");
							ma.amrd.play();
						}else{
							print("動画準備できてません");
							ma.callToast("動画再生に失敗しました\n少し待つか再起動してみてください");
						}
					}
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_movie_cancel.checkRelease()){
					phase = PHASE.WAIT;
					sheet_main.setVisible(true);
					sheet_main.registerEntityModifier(new MoveXModifier(0.5f, -800, 0,new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.MAIN;
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					},EaseQuintOut.getInstance()));
					sheet_movie.registerEntityModifier(new MoveXModifier(0.3f, 0, 800,this.getIML_vis_false(),EaseBackIn.getInstance()));
					gd.pse(SOUNDS.CANCEL);
				}
			}else if(phase == PHASE.CUSTOM_SELECT){
				if(bt_customize_equipSelect_back.checkRelease()){
					phase = PHASE.WAIT;
					sheet_junkparts.setVisible(true);
					sheet_junkparts.registerEntityModifier(new MoveXModifier(0.5f, -800, 0, EaseQuintOut.getInstance()));
					sheet_main.setVisible(true);
					sheet_main.registerEntityModifier(new MoveXModifier(0.5f, -800, 0,new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.MAIN;
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					},EaseQuintOut.getInstance()));
					sheet_customize_equipSelect.registerEntityModifier(new MoveYModifier(0.3f,0,-480,this.getIML_vis_false(),EaseBackIn.getInstance()));
					update_equipset();
					gd.pse(SOUNDS.CANCEL);
				}
			}else if(phase == PHASE.CUSTOMIZING){
				if(bt_customize_tools[0].checkRelease()){
					// Without pending edits, the panel returns to the main menu and the working
					// copy is wiped. With pending edits, the warning asks first, and warnIsMain
					// true sends a discard back to the main menu.
					if(!equipChanged){
						phase = PHASE.WAIT;
						sheet_junkparts.setVisible(true);
						sheet_junkparts.registerEntityModifier(new MoveXModifier(0.5f, -800, 0, EaseQuintOut.getInstance()));
						sheet_main.setVisible(true);
						sheet_main.registerEntityModifier(new MoveXModifier(0.5f, -800, 0,new IEntityModifierListener(){
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.MAIN;
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						},EaseQuintOut.getInstance()));
						sheet_customize.registerEntityModifier(new MoveXModifier(0.3f,0,800,this.getIML_vis_false(),EaseBackIn.getInstance()));
						
						sel_partsSlot = -1;
						equipChanged = false;
						for(int i=0;i<st_equip.length;i++){
							st_equip[i] = "";
						}
						sel_partsSlot = 1;
						gd.pse(SOUNDS.CANCEL);
					}else{
						warnIsMain = true;
						setWarning();
						gd.pse(SOUNDS.ERROR);
					}
				}else if(bt_customize_tools[1].checkRelease()){
					if(!equipChanged){
						phase = PHASE.WAIT;
						sheet_customize_equipSelect.setVisible(true);
						sheet_customize_equipSelect.registerEntityModifier(new MoveYModifier(0.5f,-480,0,new IEntityModifierListener(){
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.CUSTOM_SELECT;
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						},EaseQuintOut.getInstance()));
						sheet_customize.registerEntityModifier(new MoveXModifier(0.3f, 0, 800,this.getIML_vis_false(),EaseBackIn.getInstance()));
						sel_partsSlot = -1;
						equipChanged = false;
						for(int i=0;i<st_equip.length;i++){
							st_equip[i] = "";
						}
						sel_partsSlot = 1;
						update_equipSlots();
						gd.pse(SOUNDS.CANCEL);
					}else{
						// warnIsMain false makes a discard go back to set selection instead.
						warnIsMain = false;
						setWarning();
						gd.pse(SOUNDS.ERROR);
					}
				}else if(bt_customize_tools[2].checkRelease()){
					// Opened for viewing only: isPartsChange false keeps bt_partsSet hidden in the
					// list.
					phase = PHASE.WAIT;
					
					isPartsChange = false;
					
					sheet_customize.registerEntityModifier(new MoveXModifier(0.3f, 0, 800,this.getIML_vis_false(),EaseBackIn.getInstance()));
					opensheet_haveparts();
					gd.pse(SOUNDS.DECIDE);
				}else if(bt_customize_tools[3].checkRelease()){
					// Remove all: each filled slot's part is returned to its matching count in
					// tmp_haveparts before the slot is cleared. equipChanged is raised only when
					// some part was returned.
					for(int i=0;i<st_equip.length;i++){
						for(int k=0;k<tmp_haveparts.size();k++){
							if(!st_equip[i].isEmpty() && st_equip[i].equals(tmp_haveparts.get(k).s)){
								tmp_haveparts.get(k).num++;
								equipChanged = true;
								break;
							}
						}
						st_equip[i]="";
					}
					gd.pse(SOUNDS.DECIDE);
					update_equipset();
				}else if(bt_customize_tools[4].checkRelease()){
					String s;
					bt_notice_one.setVisible(true);
					bt_notice_cancel.setVisible(false);
					// Cost cap of at most 10. For example, parts costing 4, 3 and 4 total 11 and
					// take the failure branch, which leaves the saved set untouched.
					if(getTmpCost() <= 10){
						s = "装備パーツをセット"+(sel_equipNumber+1)+"に適用しました。\n\n";
						// slv[n] sums getLevel over fitted parts whose genre is n, for genres 0 to
						// 3. For example, two genre-0 parts of level 1 and 2 give 3. Genres 4 to 6
						// are on/off flags read through isNumberParts.
						int[] slv =new int[4];
						for(int i=0;i<slv.length;i++){
							slv[i] = getTmpLvStatus(i);
							if(slv[i]>0){
								s+=gd.getStatusName(i)+"Lv"+slv[i]+"\n";
							}
						}
						for(int i=4;i<7;i++){
							if(isNumberParts(i)){
								s+=gd.getStatusName(i)+"\n";
							}
						}
						// Each slot is written into the set and saved under the key
						// cec_<set>_parts_<slot>; levels and flags follow under matching keys.
						for(int i=0;i<st_equip.length;i++){
							pd.nsd.getCEC(sel_equipNumber).parts[i]= st_equip[i];
							
							SPUtil.getInstance(ma).save_common(pd.nsd.getCEC(sel_equipNumber).parts[i], "cec_"+sel_equipNumber+"_parts_"+i);
						}
						pd.nsd.getCEC(sel_equipNumber).spdLv = slv[0];
						pd.nsd.getCEC(sel_equipNumber).accLv = slv[1];
						pd.nsd.getCEC(sel_equipNumber).wggLv = slv[2];
						pd.nsd.getCEC(sel_equipNumber).jmplv = slv[3];
						pd.nsd.getCEC(sel_equipNumber).isRakkaHoken=isNumberParts(4);
						pd.nsd.getCEC(sel_equipNumber).isBoostHosei=isNumberParts(5);
						pd.nsd.getCEC(sel_equipNumber).isLightPunch=isNumberParts(6);
						SPUtil.getInstance(ma).save_common(pd.nsd.getCEC(sel_equipNumber).spdLv, "cec_"+sel_equipNumber+"_spdLv");
						SPUtil.getInstance(ma).save_common(pd.nsd.getCEC(sel_equipNumber).accLv, "cec_"+sel_equipNumber+"_accLv");
						SPUtil.getInstance(ma).save_common(pd.nsd.getCEC(sel_equipNumber).wggLv, "cec_"+sel_equipNumber+"_wggLv");
						SPUtil.getInstance(ma).save_common(pd.nsd.getCEC(sel_equipNumber).jmplv, "cec_"+sel_equipNumber+"_jmplv");
						SPUtil.getInstance(ma).save_common(pd.nsd.getCEC(sel_equipNumber).isRakkaHoken, "cec_"+sel_equipNumber+"_isRakkaHoken");
						SPUtil.getInstance(ma).save_common(pd.nsd.getCEC(sel_equipNumber).isBoostHosei, "cec_"+sel_equipNumber+"_isBoostHosei");
						SPUtil.getInstance(ma).save_common(pd.nsd.getCEC(sel_equipNumber).isLightPunch, "cec_"+sel_equipNumber+"_isLightPunch");
						
						// Owned counts are written back from the working copy, so parts fitted now
						// no longer count as free.
						for(int i=0;i<tmp_haveparts.size();i++){
							pd.setCustomParts(tmp_haveparts.get(i).s, tmp_haveparts.get(i).num);
						}
						
						phase = PHASE.WAIT;
						sp_notice_custom.registerEntityModifier(new MoveYModifier(0.5f,-sp_notice_custom.getHeight(),240 - (sp_notice_custom.getHeight() / 2),new IEntityModifierListener(){
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.CUSTOM_RESULT;
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						},EaseBounceOut.getInstance()));
						bt_notice_one.setVisible(true);
						bt_notice_one.setText("OK");
						bt_notice_one.setPosition((sp_notice_custom.getWidth() / 2) - (bt_notice_one.getWidth() / 2), sp_notice_custom.getHeight() - 30 - bt_notice_one.getHeight());
						bt_notice_cancel.setVisible(false);
						gd.pse(SOUNDS.COMPLETE);
					}else{
						phase = PHASE.WAIT;
						sp_notice_custom.registerEntityModifier(new MoveYModifier(0.5f,-sp_notice_custom.getHeight(),240 - (sp_notice_custom.getHeight() / 2),new IEntityModifierListener(){
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.CUSTOM_FAILED;
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						},EaseBounceOut.getInstance()));
						s = "コストオーバーしています。\n装備パーツを適用できません。";
						bt_notice_one.setVisible(true);
						bt_notice_one.setText("OK");
						bt_notice_one.setPosition((sp_notice_custom.getWidth() / 2) - (bt_notice_one.getWidth() / 2), sp_notice_custom.getHeight() - 30 - bt_notice_one.getHeight());
						bt_notice_cancel.setVisible(false);
						gd.pse(SOUNDS.ERROR);
					}
					// Shared by both branches: the board is made visible and its centred text is
					// set once s is chosen.
					sp_notice_custom.setVisible(true);
					text_notice_custom.setText(s);
					text_notice_custom.setPosition((sp_notice_custom.getWidth() / 2) - (text_notice_custom.getWidth() / 2), 30);
				}else{
					// Release of a slot's remove button: the part returns to its count in
					// tmp_haveparts and the slot is cleared.
					for(int i=0;i<bt_partsRelease.length;i++){
						if(bt_partsRelease[i].checkRelease(sp_parts[i])){
							for(int k=0;k<tmp_haveparts.size();k++){
								if(st_equip[i].equals(tmp_haveparts.get(k).s)){
									tmp_haveparts.get(k).num++;
									break;
								}
							}
							st_equip[i] = "";
							update_equipset();
							equipChanged = true;
							gd.pse(SOUNDS.CANCEL);
						}
					}
				}
			}else if(phase == PHASE.HAVEPARTS){
				if(bt_partsBack.checkRelease()){
					closesheet_haveparts();
					gd.pse(SOUNDS.CANCEL);
				}else if(bt_partsSet.checkRelease()){
					// Replacing a part: the old one is returned to its count first, then the
					// chosen entry is fitted and its count decremented. An entry at 1 drops to 0,
					// so the set button stays hidden the next time that entry is picked.
					if(!st_equip[sel_partsSlot].isEmpty()){
						for(int k=0;k<tmp_haveparts.size();k++){
							if(st_equip[sel_partsSlot].equals(tmp_haveparts.get(k).s)){
								tmp_haveparts.get(k).num++;
								break;
							}
						}
						st_equip[sel_partsSlot] = "";
					}
					st_equip[sel_partsSlot] = tmp_haveparts.get(sel_partsnum).s;
					tmp_haveparts.get(sel_partsnum).num--;
					update_equipset();
					equipChanged = true;
					closesheet_haveparts();
					gd.pse(SOUNDS.PARTSET);
				}else if(cur_l.checkRelease()){
					// The arrows wrap: left from page 0 goes to getPageMax, and right past
					// getPageMax goes to 0.
					page--;
					if(page<0){
						page = getPageMax();
					}
					update_haveparts();
					gd.pse(SOUNDS.CUR);
				}else if(cur_r.checkRelease()){
					page++;
					if(page > getPageMax()){
						page = 0;
					}
					update_haveparts();
					gd.pse(SOUNDS.CUR);
				}else{
					for(int i=0;i<bt_haveparts.length;i++){
						if(bt_haveparts[i].checkRelease()){
							// List index from page and row: page 1, row 2 gives 1*6+2 = 8.
							int p = page*bt_haveparts.length+i;
							sel_partsnum=p;
							CustomPartsBaseData tcpbd = gd.getCpbd(tmp_haveparts.get(p).s);
							text_partsDetail.setText(tcpbd.getName()+"\n"+tcpbd.getInfo()+"\nコスト："+tcpbd.getCost());
							text_partsDetail.setPosition((sp_partsDetail.getWidth() / 2) - (text_partsDetail.getWidth() / 2), (sp_partsDetail.getHeight()/2) - (text_partsDetail.getHeight() / 2));
							// The set button appears only in slot-filling mode and only when at
							// least one unit is free.
							if(isPartsChange){
								bt_partsSet.setVisible(tmp_haveparts.get(p).num>=1);
							}
							gd.pse(SOUNDS.DECIDE);
						}
					}
				}
			}else if(phase == PHASE.CUSTOM_RESULT){
				if(bt_notice_one.checkRelease(sp_notice_custom)){
					// Applied changes count as saved, so leaving no longer warns.
					equipChanged = false;
					phase = PHASE.WAIT;
					sp_notice_custom.registerEntityModifier(new MoveYModifier(0.3f,sp_notice_custom.getY(),-sp_notice_custom.getHeight(),new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.CUSTOMIZING;
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					},EaseBackIn.getInstance()));
					gd.pse(SOUNDS.DECIDE);
				}
			}else if(phase == PHASE.CUSTOM_FAILED){
				if(bt_notice_one.checkRelease(sp_notice_custom)){
					phase = PHASE.WAIT;
					sp_notice_custom.registerEntityModifier(new MoveYModifier(0.3f,sp_notice_custom.getY(),-sp_notice_custom.getHeight(),new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.CUSTOMIZING;
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					},EaseBackIn.getInstance()));
					gd.pse(SOUNDS.CANCEL);
				}
			}else if(phase == PHASE.CUSTOM_WARNING){
				// Discard: the working copy and tmp_haveparts are cleared, so no unsaved edit
				// survives. The next set tap reloads both from saved data.
				if(bt_notice_one.checkRelease(sp_notice_custom)){
					phase = PHASE.WAIT;
					equipChanged = false;
					for(int i=0;i<st_equip.length;i++){
						st_equip[i]="";
					}
					sel_partsSlot = 1;
					tmp_haveparts.clear();
					// In this branch only the board's modifier carries a listener, so its finish
					// alone sets the next phase.
					if(warnIsMain){
						sp_notice_custom.registerEntityModifier(new MoveYModifier(0.3f,sp_notice_custom.getY(),-sp_notice_custom.getHeight(),new IEntityModifierListener(){
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.MAIN;
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						},EaseBackIn.getInstance()));
						sheet_junkparts.setVisible(true);
						sheet_junkparts.registerEntityModifier(new MoveXModifier(0.5f, -800, 0, EaseQuintOut.getInstance()));
						sheet_main.setVisible(true);
						sheet_main.registerEntityModifier(new MoveXModifier(0.5f, -800, 0, EaseQuintOut.getInstance()));
						sheet_customize.registerEntityModifier(new MoveXModifier(0.3f,0,800,this.getIML_vis_false(),EaseBackIn.getInstance()));
					}else{
						sp_notice_custom.registerEntityModifier(new MoveYModifier(0.3f,sp_notice_custom.getY(),-sp_notice_custom.getHeight(),new IEntityModifierListener(){
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								phase = PHASE.CUSTOM_SELECT;
							}
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						},EaseBackIn.getInstance()));
						sheet_customize.registerEntityModifier(new MoveXModifier(0.3f,0,800,this.getIML_vis_false(),EaseBackIn.getInstance()));
						sheet_customize_equipSelect.setVisible(true);
						sheet_customize_equipSelect.registerEntityModifier(new MoveYModifier(0.5f,-480,0,EaseQuintOut.getInstance()));
						update_equipSlots();
					}
					gd.pse(SOUNDS.CANCEL);
				}else if(bt_notice_cancel.checkRelease(sp_notice_custom)){
					phase = PHASE.WAIT;
					sp_notice_custom.registerEntityModifier(new MoveYModifier(0.3f,sp_notice_custom.getY(),-sp_notice_custom.getHeight(),new IEntityModifierListener(){
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							phase = PHASE.CUSTOMIZING;
						}
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
					},EaseBackIn.getInstance()));
					gd.pse(SOUNDS.CANCEL);
				}
			}
			lastbt = null;
		}
		return false;
	}

	/**
	 * Shows the current junk-part count. It is called after spending and when the per-frame flag
	 * asks for it.
	 */
	public void updateJunkPartsNum() {
		text_junkparts.setText(pd.getJunkparts() + "");
	}

	/**
	 * Tints tier buttons with the same rule used to arm them on touch-down: getJunkparts at least
	 * getNeedJunkParts(i) and getProgress at least i. With progress 1, only tiers 0 and 1 can
	 * light.
	 */
	public void updateCreateSheet() {
		for (int i = 0; i < 3; i++) {
			if (pd.getJunkparts() >= gd.getNeedJunkParts(i) && pd.getProgress()>=i) {
				bts_create[i].setBindColor(1f, 1f, 1f);
			} else {
				bts_create[i].setBindColor_Dark();
			}
		}
	}
	
	/**
	 * Shows one of two texts. Before rewards are enabled, it offers to enable them with a
	 * save-size note. After that, it shows the getADSgetJunkParts reward amount and offers to
	 * watch.
	 */
	public void updateMovieSheet(){
		if(pd.useReward){
			text_movie_info.setText("ジャンクパーツはステージをクリアすると\n獲得することが可能です。\n"
					+"また、動画を見ることでも獲得できます。\n\n現在動画を見ることでもらえる"
					+ "ジャンクパーツは\n"+gd.getADSgetJunkParts()+"個です（ゲーム進行度により増加します）。\n\n動画を見ますか？");
			text_movie_info.setPosition(400 - (text_movie_info.getWidth() / 2), 60);
			bt_movie_ok.setText("動画を見る");
			bt_movie_cancel.setText("やっぱやめ");
		}else{
			text_movie_info.setText("ジャンクパーツはステージをクリアすると\n獲得することが可能です。\n" 
					+"また、動画を見ることでも獲得できます。\n\n動画機能利用を可能にすると\nゲームの保存サイズが大きくなります。ご注意ください。\n\n利用可能にしますか？");
			text_movie_info.setPosition(400 - (text_movie_info.getWidth() / 2), 60);
			bt_movie_ok.setText("利用する");
			bt_movie_cancel.setText("やっぱやめ");
		}
	}
	
	/**
	 * Picks a part name for sel_createNum from ra.nextInt. For tiers 0 and 1, each of the four
	 * results of nextInt(4) maps to one stat part. Tier 2 draws from nextInt(15): 0-2, 3-5, 6-8
	 * and 9-11 give the four top stat parts, and 12, 13 and the remaining values give one of three
	 * special parts.
	 */
	private String getCustomParts(){
		String s;
		if(sel_createNum==0){
			int dm = ra.nextInt(4);
			if(dm==0){
				s="最高速度UP";
			}else if(dm==1){
				s="加速力UP";
			}else if(dm==2){
				s="水ゲージUP";
			}else{
				s="ジャンプ力UP";
			}
		}else if(sel_createNum==1){
			int dm = ra.nextInt(4);
			if(dm==0){
				s="最高速度UP改";
			}else if(dm==1){
				s="加速力UP改";
			}else if(dm==2){
				s="水ゲージUP改";
			}else{
				s="ジャンプ力UP改";
			}
		}else{
			int dm = ra.nextInt(15);
			if(dm <3){
				s="最高速度UP真";
			}else if(dm <6){
				s="加速力UP真";
			}else if(dm <9){
				s="水ゲージUP真";
			}else if(dm <12){
				s="ジャンプ力UP真";
			}else if(dm <13){
				// Special parts are capped. When getHavePartsOnes for the part is 3 or more, the
				// roll becomes a stat part instead.
				if(pd.getHavePartsOnes("落下保険")<3){
					s="落下保険";
				}else{
					s="最高速度UP真";
				}
			}else if(dm <14){
				if(pd.getHavePartsOnes("ブースト補正器")<3){
					s="ブースト補正器";
				}else{
					s="加速力UP真";
				}
			}else{
				if(pd.getHavePartsOnes("抵抗減グローブ")<3){
					s="抵抗減グローブ";
				}else{
					s="水ゲージUP真";
				}
			}
		}
		return s;
	}
	
	/**
	 * Redraws the slots from st_equip: filled slots show name and cost plus their remove button. A
	 * total above 10 turns the summary red. Call after any change to st_equip.
	 */
	private void update_equipset(){
		for(int i =0;i<sp_parts.length;i++){
			if(st_equip[i].isEmpty()){
				text_parts[i].setVisible(false);
				bt_partsRelease[i].setVisible(false);
			}else{
				text_parts[i].setText(st_equip[i]+"\nコスト"+gd.getCpbd(st_equip[i]).getCost());
				text_parts[i].setPosition(sp_parts[i].getWidth()/2-text_parts[i].getWidth()/2, 15);
				text_parts[i].setVisible(true);
				bt_partsRelease[i].setVisible(true);
			}
		}
		int gcost = getTmpCost();
		if(gcost>10){
			text_custmize_detail.setColor(1, 0, 0);
		}else{
			text_custmize_detail.setColor(1, 1, 1);
		}
		text_custmize_detail.setText("セット"+(sel_equipNumber+1)+"\nコスト："+gcost+"/10");
	}
	
	/**
	 * Refreshes the list before sliding it up; HAVEPARTS is set only when the slide ends. Both
	 * callers set phase to WAIT and choose isPartsChange beforehand.
	 */
	private void opensheet_haveparts(){
		sheet_haveparts.setVisible(true);
		update_haveparts();
		sheet_haveparts.registerEntityModifier(new MoveYModifier(0.5f,480,0,new IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				phase = PHASE.HAVEPARTS;
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
		},EaseQuintOut.getInstance()));
	}
	
	/**
	 * Slides the slot panel back in and the list out. Resets the selection, so the set button and
	 * detail text start blank next time; page is kept.
	 */
	private void closesheet_haveparts(){
		phase = PHASE.WAIT;
		sheet_customize.setVisible(true);
		
		sheet_customize.registerEntityModifier(new MoveXModifier(0.5f,800,0,new IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				phase = PHASE.CUSTOMIZING;
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
		},EaseQuintOut.getInstance()));
		sheet_haveparts.registerEntityModifier(new MoveYModifier(0.3f,0,480,this.getIML_vis_false(),EaseBackIn.getInstance()));
		sel_partsnum =-1;
		text_partsDetail.setText("");
		bt_partsSet.setVisible(false);
	}
	
	/**
	 * Fills the six rows of the current page and hides rows past the end of tmp_haveparts. A count
	 * of -1 is tinted dark and keeps its previous label.
	 */
	private void update_haveparts(){
		for(int i=0;i<bt_haveparts.length;i++){
			int p = page*bt_haveparts.length+i;
			if(p >= tmp_haveparts.size()){
				bt_haveparts[i].setVisible(false);
			}else{
				bt_haveparts[i].setVisible(true);
				if(tmp_haveparts.get(p).num !=-1){
					bt_haveparts[i].setBindColor(1, 1, 1);
					bt_haveparts[i].setText(tmp_haveparts.get(p).s+"："+tmp_haveparts.get(p).num);
				}else{
					bt_haveparts[i].setBindColor_Dark();
				}
			}
		}
	}
	
	/**
	 * Last zero-based page: 13 entries give (13-1)/6 = 2. An empty list gives -1/6, which Java
	 * integer division truncates to 0.
	 */
	private int getPageMax(){
		return (tmp_haveparts.size()-1)/bt_haveparts.length;
	}
	
	/**
	 * Rebuilds the working counts from saved data. Index i of getHaveParts pairs with the name at
	 * index i of cpbd, and entries of -1 or below are skipped, so list positions can differ from
	 * cpbd indices.
	 */
	private void setTmpHaveParts(){
		tmp_haveparts.clear();
		for(int i=0;i<pd.getHaveParts().length;i++){
			if(pd.getHaveParts()[i]>-1){
				tmp_haveparts.add(new StringInt(gd.cpbd.get(i).getName(), pd.getHaveParts()[i]));
			}
		}
	}
	
	/**
	 * Sum of getCost over filled slots; empty slots add nothing. Compared with 10 by
	 * update_equipset and confirm.
	 */
	private int getTmpCost(){
		int gcost = 0;
		for(int i=0;i<st_equip.length;i++){
			if(!st_equip[i].isEmpty()){
				gcost += gd.getCpbd(st_equip[i]).getCost();
			}
		}
		return gcost;
	}
	
	/**
	 * Sum of getLevel for fitted parts whose genre equals n; 0 when none match. Used for genres 0
	 * to 3 on confirm.
	 */
	private int getTmpLvStatus(int n){
		int lv = 0;
		for(int i=0;i<st_equip.length;i++){
			if(!st_equip[i].isEmpty()){
				CustomPartsBaseData tcpbd = gd.getCpbd(st_equip[i]);
				if(tcpbd.getGenre()==n){
					lv+=gd.getCpbd(st_equip[i]).getLevel();
				}
			}
		}
		return lv;
	}
	
	/**
	 * True when any filled slot holds a part of genre n. Used for the flag genres 4 to 6.
	 */
	private boolean isNumberParts(int n){
		for(int i=0;i<st_equip.length;i++){
			if(!st_equip[i].isEmpty()){
				CustomPartsBaseData tcpbd = gd.getCpbd(st_equip[i]);
				if(tcpbd.getGenre()==n){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Writes each set's saved summary: levels above 0 for genres 0 to 3 and the names of set flags
	 * 4 to 6. Values are read from getCEC, not from the working copy.
	 */
	private void update_equipSlots(){
		for(int i=0;i<text_cutstom_equip.length;i++){
			String s = "セット"+(i+1)+"\n\n";
			for(int k=0;k<7;k++){
				if(k==0 && pd.nsd.getCEC(i).spdLv>0){
					s+=gd.getStatusNameShort(k)+"Lv"+pd.nsd.getCEC(i).spdLv+"\n";
				}else if(k==1 && pd.nsd.getCEC(i).accLv>0){
					s+=gd.getStatusNameShort(k)+"Lv"+pd.nsd.getCEC(i).accLv+"\n";
				}else if(k==2 && pd.nsd.getCEC(i).wggLv>0){
					s+=gd.getStatusNameShort(k)+"Lv"+pd.nsd.getCEC(i).wggLv+"\n";
				}else if(k==3 && pd.nsd.getCEC(i).jmplv>0){
					s+=gd.getStatusNameShort(k)+"Lv"+pd.nsd.getCEC(i).jmplv+"\n";
				}else if(k==4 && pd.nsd.getCEC(i).isRakkaHoken){
					s+=gd.getStatusNameShort(k)+"\n";
				}else if(k==5 && pd.nsd.getCEC(i).isBoostHosei){
					s+=gd.getStatusNameShort(k)+"\n";
				}else if(k==6 && pd.nsd.getCEC(i).isLightPunch){
					s+=gd.getStatusNameShort(k)+"\n";
				}
			}
			text_cutstom_equip[i].setText(s);
			text_cutstom_equip[i].setPosition(sp_custom_equipnum[i].getWidth()/2-text_cutstom_equip[i].getWidth()/2, 10);
		}
	}
	
	/**
	 * Drops the notice board with two buttons, discard on the left and keep editing on the right,
	 * each 150 px in from its edge. CUSTOM_WARNING is set when the drop finishes. The caller sets
	 * warnIsMain first.
	 */
	private void setWarning(){
		phase = PHASE.WAIT;
		sp_notice_custom.registerEntityModifier(new MoveYModifier(0.5f,-sp_notice_custom.getHeight(),240 - (sp_notice_custom.getHeight() / 2),new IEntityModifierListener(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				phase = PHASE.CUSTOM_WARNING;
			}
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
		},EaseBounceOut.getInstance()));
		bt_notice_one.setVisible(true);
		bt_notice_one.setText("破棄して\n戻る");
		bt_notice_one.setPosition(150 - (bt_notice_one.getWidth() / 2), sp_notice_custom.getHeight() - 30 - bt_notice_one.getHeight());
		bt_notice_cancel.setVisible(true);
		bt_notice_cancel.setText("このまま\n続ける");
		bt_notice_cancel.setPosition((sp_notice_custom.getWidth() - 150) - (bt_notice_cancel.getWidth() / 2), sp_notice_custom.getHeight() - 30 - bt_notice_cancel.getHeight());
		String s = "装備スロットの中身が適用されていません。\n変更を破棄すると変更前の\n状態に戻ります。\n変更を破棄しますか？";
		sp_notice_custom.setVisible(true);
		text_notice_custom.setText(s);
		text_notice_custom.setPosition((sp_notice_custom.getWidth() / 2) - (text_notice_custom.getWidth() / 2), 30);
	}

}
