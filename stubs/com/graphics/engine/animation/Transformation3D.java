/*
 * Stand-in for the GL view engine's transformation (com.graphics.engine), a renderer that can't
 * be had here: the alpha and offset an animation gives, which a renderer would apply.
 */
package com.graphics.engine.animation;

public class Transformation3D {
    float alpha = 1f;
    float translateX;
    float translateY;
}
