/*
 * Spawns visual feedback into the game's effect container: particle effects that remove themselves
 * when finished, one-shot sounds, and rising numbers that fade out. When a position is given as an
 * actor, it is converted to that actor's centre in stage coordinates.
 */
package com.dralevia.battlecards.systems;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.utils.EffectActor;
import com.lorbenia.talos.runtime.ParticleEffectInstance;
import com.lorbenia.talos.runtime.render.SpriteBatchParticleRenderer;

public class EffectSystem {

	private final SpriteBatchParticleRenderer renderer;

	private final Vector2 tmp = new Vector2();

	public EffectSystem () {
		// Draws particles with the stage's own batch, so the game stage must exist before this
		// system is built.
		renderer = new SpriteBatchParticleRenderer(BattleCards.API().Game().getStage().getBatch());
	}

	public EffectActor playEffect (String name, float x, float y, float scale) {
		ParticleEffectInstance instance = BattleCards.API().Resources().getEffectDescriptor(name).createEffectInstance();
		instance.setScale(scale);

		final EffectActor effectActor = new EffectActor(instance, renderer);
		effectActor.setPosition(x, y);
		// Keeps polling each frame until the effect is complete, then detaches the actor and
		// returns true to end the action.
		effectActor.addAction(new Action() {
			@Override
			public boolean act (float delta) {
				if (effectActor.instance().isComplete()) {
					effectActor.remove();
					return true;
				}
				return false;
			}
		});

		BattleCards.API().Game().getEffectContainer().addActor(effectActor);
		return effectActor;
	}

	public EffectActor playEffect (String name, Actor actor, float scale) {
		Vector2 center = stageCenter(actor);
		return playEffect(name, center.x, center.y, scale);
	}

	/**
	 * Returns the shared tmp vector itself, so the next call overwrites the result, which must be
	 * read at once.
	 */
	private Vector2 stageCenter (Actor actor) {
		return actor.localToStageCoordinates(tmp.set(actor.getWidth() / 2, actor.getHeight() / 2));
	}

	public void playSound (String name) {
		playSound(name, 1f);
	}

	public void playSound (String name, float volume) {
		BattleCards.API().Resources().getSoundEffect(name).play(volume);
	}

	public void flyInteger (int value, Actor actor) {
		Vector2 center = stageCenter(actor);

		Label label = new Label(String.valueOf(value), BattleCards.API().Resources().getMainLabelStyle());
		// Centres the text horizontally on the actor. Over 0.8 seconds it rises 60 units while
		// fading out, then removes itself.
		label.setPosition(center.x - label.getPrefWidth() / 2, center.y);
		label.addAction(Actions.sequence(
				Actions.parallel(Actions.moveBy(0, 60, 0.8f), Actions.fadeOut(0.8f)),
				Actions.removeActor()
		));

		BattleCards.API().Game().getEffectContainer().addActor(label);
	}
}
