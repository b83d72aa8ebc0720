/*
 * Read-only ad record: an id, a name and an image path. Being Serializable, it can be carried by
 * Java serialization.
 */
package cn.lorvaria.heroicbattleassist2.data;

import java.io.Serializable;

public class AdverData implements Serializable {
    private int aid;
    private String name;
    private String litpic;

    public int getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    public String getLitpic() {
        return litpic;
    }
}
