package word.game.config;

import com.badlogic.gdx.graphics.Color;

import word.game.Game;
import word.game.ui.board.BoardCell;

public class BoardRules {

    public static boolean muted = false;

    /** ช่วงปีใหม่: ตั้งแต่ 24 ธ.ค. จนถึงต้นเดือน ม.ค. */
    public static boolean isNewYear(Game g, BoardCell b){
        BoardCell start=null, end=null;
        if(b.getMonth()==11){
            // December -> between Dec 24 this year and Jan 6 next year
            start=g.calendar.dateOf(b.getYear(),11,24);
            end=g.calendar.dateOf(b.getYear()+1,0,6);
        }else if(b.getMonth()==0){
            // January -> between Dec 24 previous year and Jan 5 same year
            start=g.calendar.dateOf(b.getYear()-1,11,24);
            end=g.calendar.dateOf(b.getYear(),0,5);
        }else return false;
        // If either boundary date cannot be built, the result is false rather than an error.
        if(start==null || end==null)return false;
        return b.isAfter(start)&&b.isBefore(end);
    }

    // base of 3, plus one for each flag that is set
    public static int sumFlags(boolean a,boolean b){
        int v=3;
        if(a)v++;
        if(b)v++;
        return v;
    }

    public static boolean anyFlag(boolean a,boolean b){
        return sumFlags(a,b)>3;
    }
    /** 31 ต.ค. */
    public static boolean isHalloween(BoardCell b){
        return b.getMonth()==9 && b.getDay()==31;
    }

    /** วันพฤหัสที่ 4 ของเดือน พ.ย. */
    public static boolean isThanksgiving(Game g,BoardCell b){
        int dow=g.calendar.dateOf(b.getYear(),10,1).getDayOfWeek();
        int day=22+((11-(dow-1))%7);
        return b.getMonth()==10&&b.getDay()==day;
    }

    /**
     * Indexes wrap modulo the palette length, so with 11 theme colors, i=13 gives index 2.
     */
    public static Color colorAt(int i){
        Color[] arr=Palette.themeColors;
        int idx=i%arr.length;
        // A negative i gives a negative remainder in Java, so it falls back to Color.WHITE instead of
        // throwing.
        if(idx<0)return Color.WHITE;
        return arr[idx];
    }
}
