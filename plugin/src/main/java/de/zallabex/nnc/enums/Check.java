package de.zallabex.nnc.enums;

import java.util.LinkedHashMap;
import java.util.Map;

public enum Check {
    ab1(CheckCategory.COMBAT, 3),
    ab2(CheckCategory.COMBAT, 3),
    bf1(CheckCategory.WORLD, 2),
    bp1(CheckCategory.PLAYER, 3),
    bp2(CheckCategory.PLAYER, 5),
    bp3(CheckCategory.PLAYER, 2, "maxpackets", 35.0),
    bp4(CheckCategory.PLAYER, 2),
    bp5(CheckCategory.PLAYER, 3, "mininterval", 20.0),
    bp6(CheckCategory.PLAYER, 3),
    bp7(CheckCategory.PLAYER, 5, "maxbalance", 4.0),
    bp11(CheckCategory.PLAYER, 3),
    bp13(CheckCategory.PLAYER, 1),
    f5(CheckCategory.MOVEMENT, 2, "distance", 2.0),
    fa1(CheckCategory.WORLD, 2),
    fa2(CheckCategory.WORLD, 2),
    fa3(CheckCategory.WORLD, 3),
    fa4(CheckCategory.WORLD, 3),
    fa5(CheckCategory.WORLD, 3),
    fa6(CheckCategory.WORLD, 2),
    fa7(CheckCategory.WORLD, 3, "mindelay", 40.0),
    fb1(CheckCategory.COMBAT, 2, "ratio", 700.0),
    fb2(CheckCategory.COMBAT, 3, "minratio", 600.0),
    fbp1(CheckCategory.WORLD, 2, "maxplaces", 4.0),
    fbr1(CheckCategory.WORLD, 3),
    fbr2(CheckCategory.WORLD, 2),
    fh1(CheckCategory.PLAYER, 2),
    gh1(CheckCategory.WORLD, 2, "maxclicks", 3.0),
    gh2(CheckCategory.COMBAT, 2, "maxlevel", 6.0),
    im1(CheckCategory.PLAYER, 3, "maxcount", 5.0, "distance", 0.1),
    im2(CheckCategory.PLAYER, 2),
    im3(CheckCategory.PLAYER, 2),
    im4(CheckCategory.PLAYER, 2),
    im5(CheckCategory.PLAYER, 2),
    im6(CheckCategory.PLAYER, 2),
    ka1(CheckCategory.COMBAT, 3),
    ka2(CheckCategory.COMBAT, 3, "aim", 0.9),
    ka3(CheckCategory.COMBAT, 2, "suspicion", 40.0),
    ka4(CheckCategory.COMBAT, 3, "maxmoves", 15.0),
    ka6(CheckCategory.COMBAT, 3, "ms", 10.0),
    ka7(CheckCategory.COMBAT, 5, "ms", 5.0),
    ka8(CheckCategory.COMBAT, 3, "ratio", 90.0, "minhits", 10.0),
    ka9(CheckCategory.COMBAT, 3, "percent", 95.0, "minimum", 15.0),
    ka10(CheckCategory.COMBAT, 3, "percent", 85.0, "minimum", 25.0),
    msw1(CheckCategory.MOVEMENT, 3, "edgemoves", 6.0),
    msw2(CheckCategory.MOVEMENT, 3),
    nf1(CheckCategory.MOVEMENT, 3, "discrepancy", 1.5),
    nmr1(CheckCategory.PLAYER, 1),
    nmr2(CheckCategory.PLAYER, 1),
    ns1(CheckCategory.MOVEMENT, 3, "maxcount", 5.0),
    ns2(CheckCategory.MOVEMENT, 3, "maxcount", 6.0, "maxspeed", 0.12),
    ns3(CheckCategory.MOVEMENT, 3, "maxcount", 10.0),
    ns4(CheckCategory.MOVEMENT, 3, "maxbuffer", 4.0),
    ns5(CheckCategory.MOVEMENT, 2),
    ns6(CheckCategory.MOVEMENT, 3, "maxrise", 0.1),
    ns7(CheckCategory.MOVEMENT, 3, "maxspeed", 0.12),
    ns8(CheckCategory.MOVEMENT, 3),
    nsw1(CheckCategory.COMBAT, 3),
    nsw2(CheckCategory.COMBAT, 3),
    nsw3(CheckCategory.WORLD, 3),
    nsw4(CheckCategory.WORLD, 3),
    ph1(CheckCategory.MOVEMENT, 2),
    ph2(CheckCategory.MOVEMENT, 2),
    r1(CheckCategory.COMBAT, 3, "reach", 3.4),
    r2(CheckCategory.WORLD, 3, "blockreach", 6.0),
    s1(CheckCategory.MOVEMENT, 2),
    s2(CheckCategory.MOVEMENT, 2),
    sg1(CheckCategory.MOVEMENT, 4, "basespeed", 0.45, "stairsmodifier", 1.6, "sneakmodifier", 0.5, "walkmodifier", 0.75,
            "reversethreshold", 5.0, "reversemodifier", 0.9, "facingblockmodifier", 1.05, "speedlimit", 0.45),
    sj1(CheckCategory.MOVEMENT, 3),
    sj2(CheckCategory.MOVEMENT, 3, "minratio", 0.6, "mindistance", 0.5),
    sj3(CheckCategory.MOVEMENT, 3, "maxratio", 1.6, "movedistance", 0.3),
    sj4(CheckCategory.MOVEMENT, 3, "speedlimit", 0.75),
    sj5(CheckCategory.MOVEMENT, 4, "distance", 0.7),
    sj6(CheckCategory.MOVEMENT, 2),
    sl1(CheckCategory.MOVEMENT, 3, "maxspeed", 0.13),
    sn1(CheckCategory.PLAYER, 2, "maxcount", 20.0),
    sp1(CheckCategory.MOVEMENT, 3),
    sp2(CheckCategory.MOVEMENT, 3),
    sp3(CheckCategory.MOVEMENT, 2),
    st1(CheckCategory.MOVEMENT, 4, "maxexcess", 0.05),
    st2(CheckCategory.MOVEMENT, 3, "deceleration", -0.04),
    st3(CheckCategory.MOVEMENT, 3, "ratio", 1.1, "distance", 0.2),
    sw1(CheckCategory.MOVEMENT, 3, "swimspeed", 0.25, "depthstrider", 0.25),
    v1(CheckCategory.COMBAT, 3, "tolerance", 0.15),
    v2(CheckCategory.COMBAT, 3, "tolerance", 0.08),
    ws1(CheckCategory.WORLD, 2),
    wt1(CheckCategory.WORLD, 2),
    wt2(CheckCategory.WORLD, 2);

    private final CheckCategory category;
    private final int flagLevel;
    private final Map<String, Double> valueList = new LinkedHashMap<String, Double>();

    Check(CheckCategory category, int flagLevel, Object... values) {
        this.category = category;
        this.flagLevel = flagLevel;
        for (int i = 0; i < values.length; i += 2) {
            this.valueList.put((String) values[i], (Double) values[i + 1]);
        }
    }

    public CheckCategory showCheckCategory() {
        return category;
    }

    public Map<String, Double> showValueList() {
        return valueList;
    }

    public int showFlagLevel() {
        return flagLevel;
    }
}
