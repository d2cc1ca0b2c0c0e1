/*
 * Lets particle effects live in a scene2d stage: callers hand ownership over through addParticle,
 * and the actor's act and draw drive each effect until it ends.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * 放粒子特效的 Actor：每帧更新并绘制加进来的特效（舞台坐标），播放完的特效移除并释放。
 */
public class ParticleActor extends Actor {
	Array<ParticleEffect> effects = new Array<>();

	public void addParticle(ParticleEffect effect) {
		effects.add(effect);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Walking the list backwards lets removeIndex drop a finished effect without skipping the
		// one after it.
		for (int i = effects.size - 1; i >= 0; i--) {
			ParticleEffect effect = effects.get(i);
			effect.update(delta);
			if (effect.isComplete()) {
				effects.removeIndex(i);
				effect.dispose();
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (int i = 0; i < effects.size; i++) {
			// The actor's own position, size and parentAlpha are not applied to the effects.
			effects.get(i).draw(batch);
		}
	}
}
