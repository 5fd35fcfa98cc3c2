package com.quarelia;

/** Immutable holder of seven coordinate values. */
class DoubleTuple {

   final double qx, qy, px, py, lx, ly, r;

   DoubleTuple(double qx, double qy, double px, double py,
         double lx, double ly,
         double r) {
      this.qx = qx;
      this.qy = qy;
      this.px = px;
      this.py = py;
      this.lx = lx;
      this.ly = ly;
      this.r = r;
   }
}
