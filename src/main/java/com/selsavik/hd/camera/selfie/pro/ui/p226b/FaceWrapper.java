/*
 * Holds a GLRender and hands it filter groups. applyFilterGroup records the group as the current
 * filter and installs it on the renderer through setFilter, passing 2 and null as the other
 * arguments.
 */
package com.selsavik.hd.camera.selfie.pro.ui.p226b;

import android.content.Context;

import com.brivolor.library.code.glessential.GLRender;
import com.brivolor.library.code.core.log.Logger;
import com.brivolor.library.code.p187e.p191d.p194c.p195a.GPUImageFilter;
import com.brivolor.library.code.p187e.p191d.p194c.p195a.GPUImageFilterGroupBase;

public final class FaceWrapper {

  private static final Logger logger = new Logger();
  private Context context;
  public GPUImageFilter filter;
  public GLRender glRender;

  public FaceWrapper(Context context, GLRender glRender) {
    this.context = context;
    this.glRender = glRender;
  }

  public final void applyFilterGroup(GPUImageFilterGroupBase filterGroup) {
    filter = filterGroup;
    glRender.setFilter(2, filterGroup, null);
  }
}
