/*
 * Loads and holds shared game data for a MultiSceneActivity: two font sizes, sound effects, a list
 * of custom-parts records and a 3x4 grid of stage records read from CSV assets, plus helpers that
 * format times and status labels. The constructor fills the stage grid with default records, and
 * LoadData then builds the fonts, loads sounds into se, applies the player's sound volume, reads
 * the parts and stage CSVs and only then prepares font glyphs, because that last step reads names
 * and info from the loaded records. Other code plays sounds through pse and looks parts up by
 * name.
 */
package isy.nitori.dash.mld;

import miroTo.MultiSceneActivity;
import miroTo.SOUNDS;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class GameData {

    /**
     * Indexed [area][stage], matching the loops in LoadData and standardLetterpacks and the asset
     * names sbd_<area>_<stage>.csv.
     */
    public StageBaseData sbd[][] = new StageBaseData[3][4];
    private MultiSceneActivity myma;
    public ArrayList<Sound> se;
    public Font font_22, font_26;
    public ArrayList<CustomPartsBaseData> cpbd;
    public boolean callingIntAD, isTimeAttack, updateJunkPartsNum, isDemo, isResume, isEngingNormal, LoadedFirst;

    public GameData(MultiSceneActivity ma) {
        myma = ma;
        se = new ArrayList<Sound>();

        this.callingIntAD = false;

        for (int i = 0; i < sbd.length; i++) {
            for (int k = 0; k < sbd[i].length; k++) {
                // Default records keep every cell non-null even if its CSV fails to open, since
                // readStageBaseData only catches the IOException and leaves the cell unchanged.
                sbd[i][k] = new StageBaseData();
            }
        }

        isTimeAttack = false;
        updateJunkPartsNum = false;
        isDemo = false;
        isResume = false;
        isEngingNormal = false;
    }

    public void LoadData(MultiSceneActivity ma) {
        Log.d("gd", "sound loading");
        final ITexture FontTexture22 = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        // Each size gets its own 1024x1024 atlas, which later holds the glyphs prepared in
        // standardLetterpacks.
        font_22 = FontFactory.createFromAsset(ma.getFontManager(), FontTexture22, ma.getAssets(), "fonts/keifont.ttf", 22, true, Color.WHITE);
        font_22.load();
        final ITexture FontTexture26 = new BitmapTextureAtlas(ma.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        font_26 = FontFactory.createFromAsset(ma.getFontManager(), FontTexture26, ma.getAssets(), "fonts/keifont.ttf", 26, true, Color.WHITE);
        font_26.load();
        // Each pass adds exactly one entry, a sound or null, so se stays aligned with SOUNDS
        // ordinals, which pse relies on.
        for (int i = 0; i < SOUNDS.values().length; i++) {
            try {
                // Tries .ogg first, then .wav; if both fail the sound is logged and held as null.
                Sound so = SoundFactory.createSoundFromAsset(ma.getSoundManager(), ma, "se_" + SOUNDS.values()[i].getName() + ".ogg");
                se.add(so);
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    Sound so = SoundFactory.createSoundFromAsset(ma.getSoundManager(), ma, "se_" + SOUNDS.values()[i].getName() + ".wav");
                    se.add(so);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Log.d("ae", "cant find this file:" + SOUNDS.values()[i].getName());
                    se.add(null);
                }

            }
        }
        try {
            // Must follow the sound loop, because setVol walks se; a failure here is logged and
            // loading continues.
            setVol(ma.pd);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ae", "sevol error");
        }

        cpbd = new ArrayList<CustomPartsBaseData>();
        readCustomPartsBaseData(ma);


        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < 4; k++) {
                readStageBaseData(ma, i, k);
            }
        }

        // The parts maximum is the number of parts rows read, so this must come after
        // readCustomPartsBaseData.
        ma.pd.setPartsMaxInit(cpbd.size());
        // Runs after both CSV readers, because it prepares glyphs from the names and info they
        // loaded.
        standardLetterpacks(font_22);
        standardLetterpacks(font_26);
        LoadedFirst = false;
    }


    private void standardLetterpacks(Font font) {
        // Fixed character sets for interface text are prepared ahead of time, so these glyphs
        // already sit in the font's atlas before any text is drawn.
        font.prepareLetters("あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんがぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽぁぃぅぇぉゃゅょっ".toCharArray());
        font.prepareLetters("アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポーァィゥェォャュョッ".toCharArray());
        font.prepareLetters("ＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ".toCharArray());//52
        font.prepareLetters("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.+-*/×「」[]()（）【】☆!?！？…～,、。\\￥:;：；".toCharArray());
        font.prepareLetters("目標戻獲得個総所持数入手自己今回水復解除済未抵抗減補正動画機能利用可能保存注意装備適用見失敗少待再起動状態一度終了開発完了手持覧確認変更全部外選択何作定高進解放入遊方設携行決関説閲".toCharArray());
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < 4; k++) {
                // Stage names and info come from CSV data, so their characters are prepared here
                // as well.
                font.prepareLetters(sbd[i][k].getName().toCharArray());
                font.prepareLetters(sbd[i][k].getInfo().toCharArray());
            }
        }
        for (int i = 0; i < cpbd.size(); i++) {
            font.prepareLetters(cpbd.get(i).getName().toCharArray());
            font.prepareLetters(cpbd.get(i).getInfo().toCharArray());
        }
    }

    public void pse(SOUNDS s) {
        // Indexes se by SOUNDS ordinal: se holds one entry per SOUNDS value in declaration order,
        // null for a sound that loaded in neither format, which plays the first sound instead.
        Sound ts = se.get(s.ordinal());
        if (ts == null) {
            se.get(0).play();
        } else {
            ts.play();
        }
    }


    private void readStageBaseData(MultiSceneActivity ma, int area, int stage) {
        //データロード
        AssetManager as = ma.getResources().getAssets();
        try {
            // The header row is skipped, and each later row overwrites the same cell, so the last
            // data row wins.
            InputStream stream_in = as.open("data/sbd/sbd_" + area + "_" + stage + ".csv");
            BufferedReader br = new BufferedReader(new InputStreamReader(stream_in, "UTF-8"));
            String line;
            boolean first = true;
            while ((line = br.readLine()) != null) {
                // StringTokenizer treats consecutive commas as one separator, so every field must
                // be non-empty and the info text must contain no comma.
                StringTokenizer st = new StringTokenizer(line, ",");
                if (first) {
                    first = false;
                    continue;
                }
                //ソース
                String pname = st.nextToken();
                // A malformed number throws NumberFormatException, and a short row throws
                // NoSuchElementException; neither is caught by the IOException handler, so both
                // propagate out of LoadData.
                int jp = Integer.parseInt(st.nextToken());
                int ak = Integer.parseInt(st.nextToken());
                int tc = Integer.parseInt(st.nextToken());
                int tb = Integer.parseInt(st.nextToken());
                int ts = Integer.parseInt(st.nextToken());
                int tg = Integer.parseInt(st.nextToken());
                String pinfo = st.nextToken();
                //改行対策（「@n」を改行に置き換える）
                pinfo = pinfo.replaceAll("@n", "\n");
                sbd[area][stage] = new StageBaseData(pname, jp, ak, tc, tb, ts, tg, pinfo);

            }
            // Only reached when reading succeeds.
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readCustomPartsBaseData(MultiSceneActivity ma) {
        //データロード
        AssetManager as = ma.getResources().getAssets();
        try {
            // Rows are name, three integers and info, appended in file order, so getCpbdNumber
            // returns a row's position counted after the header.
            InputStream stream_in = as.open("data/custompatrsdata.csv");
            BufferedReader br = new BufferedReader(new InputStreamReader(stream_in, "UTF-8"));
            String line;
            boolean first = true;
            while ((line = br.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line, ",");
                if (first) {
                    first = false;
                    continue;
                }
                //ソース
                String pname = st.nextToken();
                int pgener = Integer.parseInt(st.nextToken());
                int plevel = Integer.parseInt(st.nextToken());
                int pcost = Integer.parseInt(st.nextToken());
                String pinfo = st.nextToken();

                //改行対策（「@n」を改行に置き換える）
                pinfo = pinfo.replaceAll("@n", "\n");
                cpbd.add(new CustomPartsBaseData(pname, pgener, plevel, pcost, pinfo));
            }
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setVol(PlayerData pd) {
        Log.d("ae", "gd:sesize:" + se.size());
        for (int i = 0; i < se.size(); i++) {
            // A sound that did not load is held as null and has no volume to set.
            if (se.get(i) != null) se.get(i).setVolume(pd.getVolume(pd.vol_se));
        }
    }

    public MultiSceneActivity getma() {
        return myma;
    }

    /**
     * Splits time by 3600 and 60 into three fields. For example, 3725 gives 1, then (3725-3600)/60
     * = 2 shown as "02", then the remainder 5 scaled as 5/60*100 = 8 shown as "08", so the result
     * is "1:02.08".
     */
    public String TimeToString(int time) {
        int fun = time / 3600;
        String st_fun = fun + "";
        int byo = (time - (fun * 3600)) / 60;
        String st_byo;
        if (byo < 1) {
            st_byo = "00";
        } else if (byo < 10) {
            st_byo = "0" + byo;
        } else {
            st_byo = byo + "";
        }
        int conm = (int) ((time - fun * 3600 - byo * 60) / 60f * 100f);
        // The remainder runs from 0 to 59, giving values from 0 to 98; only a remainder of 59,
        // which gives 98, is raised to 99.
        if (conm >= 97) {
            conm = 99;
        }
        String st_conm;
        if (conm <= 0) {
            st_conm = "00";
        } else if (conm < 10) {
            st_conm = "0" + conm;
        } else {
            st_conm = conm + "";
        }
        return st_fun + ":" + st_byo + "." + st_conm;
    }

    public int getNeedJunkParts(int n) {
        // 0 gives 500, 1 gives 3000, and any other value, negative included, gives 20000.
        return (n == 0) ? 500 : (n == 1) ? 3000 : 20000;
    }

    public int getADSgetJunkParts() {
        int n = myma.pd.getProgress();
        // Same three-tier pattern, keyed on the player's progress.
        return (n == 0) ? 300 : (n == 1) ? 700 : 1500;
    }

    public CustomPartsBaseData getCpbd(String name) {
        for (int i = 0; i < cpbd.size(); i++) {
            // A linear search in which the first record with a matching name wins if names repeat;
            // a miss is logged and returns null.
            if (cpbd.get(i).getName().equals(name)) {
                return cpbd.get(i);
            }
        }
        Log.d("ae", ",source [gd.getCpbd] not exist Patrs:" + name);
        return null;
    }

    public int getCpbdNumber(String name) {
        for (int i = 0; i < cpbd.size(); i++) {
            if (cpbd.get(i).getName().equals(name)) {
                // Returns the same record position that getCpbd would find, or -1 on a miss.
                return i;
            }
        }
        Log.d("ae", ",source [gd.getCpbdNumber] not exist Patrs:" + name);
        return -1;
    }

    /**
     * Codes 0 to 6 map to status labels; any other code returns an empty string.
     */
    public String getStatusName(int n) {
        String s = "";
        if (n == 0) {
            s = "最高速度";
        } else if (n == 1) {
            s = "加速力";
        } else if (n == 2) {
            s = "水ゲージ";
        } else if (n == 3) {
            s = "ジャンプ力";
        } else if (n == 4) {
            s = "落下保険";
        } else if (n == 5) {
            s = "ブースト補正";
        } else if (n == 6) {
            s = "パンチ抵抗減";
        }

        return s;
    }

    /**
     * Uses the same codes as getStatusName with shorter labels, and an empty string for any other
     * code.
     */
    public String getStatusNameShort(int n) {
        String s = "";
        if (n == 0) {
            s = "最高速";
        } else if (n == 1) {
            s = "加速力";
        } else if (n == 2) {
            s = "ゲージ";
        } else if (n == 3) {
            s = "ジャンプ";
        } else if (n == 4) {
            s = "保険";
        } else if (n == 5) {
            s = "ブースト";
        } else if (n == 6) {
            s = "攻撃抵抗";
        }

        return s;
    }
}
