package com.teltanix.uranianastrolite.fragments;

import com.teltanix.uranianastrolite.Global;

/** "A/B//C=D": the midpoint (A/B)/C of every pair A<B with a third point C, for the radix or the transit, listed as Tab12Fragment lists its sums. */
public class Tab13Fragment extends Tab12Fragment {

    public Tab13Fragment() {
        formulaType = 1;
    }

    @Override
    int position(int a, int b, int c, int pType) {
        return Global.calMidpointStar(Global.calMidpointStar(SumpusStar[a][pType], SumpusStar[b][pType]), SumpusStar[c][pType]);
    }

    @Override
    String formula(int a, int b, int c) {
        return StarFont[a][fnt] + "/" + StarFont[b][fnt] + "//" + StarFont[c][fnt];
    }
}
