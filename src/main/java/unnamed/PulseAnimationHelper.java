/*
 * Plays a two-stage pulse on a view: the X and Y scales grow together from 0.6 to 1.2 over 700 ms
 * with an accelerate-decelerate curve, and when that set ends a second set shrinks both from 1.2
 * back to 1 over 500 ms.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PulseAnimationHelper {

    public static void playPulseAnimation(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator enlargeAnimationX;
        ObjectAnimator enlargeAnimationY;
        ObjectAnimator reduceAnimationX;
        ObjectAnimator reduceAnimationY;
        // Starting at 0.6 means the view first jumps down to 60% of its size.
        enlargeAnimationX = ObjectAnimator.ofFloat(view, "scaleX", new float[] {0.6f, 1.2f});
        enlargeAnimationY = ObjectAnimator.ofFloat(view, "scaleY", new float[] {0.6f, 1.2f});
        reduceAnimationX = ObjectAnimator.ofFloat(view, "scaleX", new float[] {1.2f, 1f});
        reduceAnimationY = ObjectAnimator.ofFloat(view, "scaleY", new float[] {1.2f, 1f});

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A new set is built each time the first one ends; it uses the default
                // interpolator.
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.play(reduceAnimationX).with(reduceAnimationY);
                animatorSet1.setDuration(500);
                animatorSet1.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.play(enlargeAnimationX).with(enlargeAnimationY);
        animatorSet.setDuration(700);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

}
