package com.mellerex.ad;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified angles.
 * This animation also adds a translation on the Z axis (depth) to improve the effect.
 */
final class FlipAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private float centerX;
    private float centerY;
    private Camera camera;
    private float depth;
    private final boolean reverse;

    /**
     * Creates a new 3D flip animation between the specified starting and ending angles.
     *
     * @param fromDegrees the starting angle of the 3D rotation
     * @param toDegrees the ending angle of the 3D rotation
     * @param centerX the X center of the 3D rotation
     * @param centerY the Y center of the 3D rotation
     * @param depth the depth of the 3D rotation
     * @param reverse true to translate from 0 towards depth over the animation, false to translate from depth back to 0
     */
    public FlipAnimation(float fromDegrees, float toDegrees,
            float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    /**
     * Lets the cached flip follow a change in view size without building a new animation.
     */
    public final void setCenter(float centerX, float centerY, float depth) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
    }
    
    /**
     * Angle interpolates linearly: 0→90 at t = 0.5 gives 45. With reverse, Z moves from 0 toward
     * depth, e.g. -128 gives -64 at half time. save/restore keeps camera state from building up
     * across frames.
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moves the pivot to the center, so the rotation happens about the middle rather than the
        // top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
    
    /**
     * camera is assigned only here, so applyTransformation relies on initialize having run first.
     */
    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }
}
