package com.quarelia;

/** Immutable holder of seven coordinate values. */
class DoubleTuple {

   final double qx, qy, px, py, lx, ly, r;

   /** The same seven values in their order, as a datum transform reads them (CoordinateConverter). */
   final double first, second, third, fourth, fifth, sixth, seventh;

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
      this.first = qx;
      this.second = qy;
      this.third = px;
      this.fourth = py;
      this.fifth = lx;
      this.sixth = ly;
      this.seventh = r;
   }
}
