/*
 * Holds what one reward grants: a coin amount, counts for four reveal kinds, an icon region and an
 * ad-removal flag. Each constructor fills only the fields for one kind of bundle: a mixed bundle,
 * coins only, or ad removal only. Fields it does not set stay at zero or false. toString prints
 * every field except the icon.
 */
package word.game.reward.item;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ItemContent {
    public int coins;
    public int singleRandomReveal;
    public int multiRandomReveal;
    public int fingerReveal;
    public int rocketReveal;
    /**
     * Package-private, unlike the other fields, and the only field left out of toString.
     */
    TextureAtlas.AtlasRegion icon;
    public boolean removeAds;

    public ItemContent() {
    }

    /**
     * Full bundle form; removeAds stays false.
     */
    public ItemContent(int coins, int singleRandomReveal, int multiRandomReveal,int fingerReveal, int rocketReveal, TextureAtlas.AtlasRegion icon) {
        this.coins = coins;
        this.singleRandomReveal = singleRandomReveal;
        this.multiRandomReveal = multiRandomReveal;
        this.fingerReveal = fingerReveal;
        this.rocketReveal = rocketReveal;
        this.icon = icon;
    }

    public ItemContent(int coins, TextureAtlas.AtlasRegion icon) {
        this.coins = coins;
        this.icon = icon;
    }

    public ItemContent(boolean removeAds, TextureAtlas.AtlasRegion icon) {
        this.removeAds = removeAds;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "ItemContent{" +
                "coins=" + coins +
                ", singleRandomReveal=" + singleRandomReveal +
                ", multiRandomReveal=" + multiRandomReveal +
                ", fingerReveal=" + fingerReveal +
                ", rocketReveal=" + rocketReveal +
                ", removeAds=" + removeAds +
                '}';
    }
}
