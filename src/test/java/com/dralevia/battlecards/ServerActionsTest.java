/*
 * Feeds each kind of server action through ActionQue as a JSON message. It then checks the card
 * data in the tiles and the views' labels, positions, camera and effects. play ends every message
 * with a marker card at 0,0, so a test can tell when all of that message's actions and their
 * animations have finished. Each test places its cards on tiles away from 0,0 and away from the
 * other tests' tiles.
 */
package com.dralevia.battlecards;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonReader;
import com.dralevia.battlecards.actions.ActionQue;
import com.dralevia.battlecards.cards.NPCCard;
import com.dralevia.battlecards.cards.PlayerCard;
import com.dralevia.battlecards.utils.EffectActor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.dralevia.battlecards.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

/** Each server action's effect on the cards, fed the way Network feeds an "actions" message. */
class ServerActionsTest {

	private static final String HERO = "{card:PlayerCard,title:Knight,name:knight,hp:10,maxHP:10,dp:2,playerId:someone}";

	@BeforeAll
	static void startWithNoServer () throws Exception {
		start("http://localhost:" + freePort());
	}

	private static int played;

	/** Plays the actions and waits until the last has completed: a marker card spawned after them has settled. */
	private static void play (String... actions) throws Exception {
		// played makes each marker name new. A marker with an earlier name would already be
		// sitting on 0,0 and would end the wait at once.
		String marker = "done-" + ++played;
		serverActions("{list:[" + String.join(",", actions) + "," + spawn(0, 0, "{card:EmptyCard,title:Done,name:" + marker + "}") + "]}");
		// The wait ends when 0,0 shows this call's marker and its view has no actions left
		// running. The queue runs the marker only after the actions before it.
		waitUntil("the actions to complete", () -> view(0, 0).getCard() != null && view(0, 0).getCard().getName().equals(marker)
			&& !view(0, 0).hasActions());
	}

	@Test
	void theHeroMovesOntoAnItemAndANewCardTakesItsPlace () throws Exception {
		// The sequence follows a hero stepping onto an item: the item is removed, the hero moves,
		// and a new card fills the hero's old tile.
		play(spawn(2, 1, HERO), spawn(2, 2, "{card:ItemCard,title:Potion,name:potion}"),
			"{RemoveCard:" + at(2, 2) + "}",
			"{MoveCardToTile:{from:" + at(2, 1) + ",to:" + at(2, 2) + "}}",
			spawn(2, 1, "{card:EmptyCard,title:Empty,name:empty}"));

		assertTrue(tile(2, 2).getCard() instanceof PlayerCard);
		assertSame(tile(2, 2).getCard(), view(2, 2).getCard());
		assertEquals("empty", tile(2, 1).getCard().getName());
		// An alpha of 1 means the moved view is fully visible once its animations are done.
		assertEquals(1f, view(2, 2).getColor().a);
	}

	@Test
	void hitPointsFollowAttackDamageHealingAndImprovement () throws Exception {
		play(spawn(1, 0, "{card:NPCCard,title:Crab,name:crab,hp:4,maxHP:6,dp:2}"), spawn(1, 1, HERO));
		float heroX = view(1, 1).getX();
		NPCCard crab = (NPCCard) tile(1, 0).getCard();

		play("{Attack:{type:melee,from:" + at(1, 1) + ",to:" + at(1, 0) + "}}",
			"{DamageCard:{target:" + at(1, 0) + ",dmg:3,hp:1}}",
			"{Attack:{type:melee,from:" + at(1, 0) + ",to:" + at(1, 1) + "}}");
		// The crab had 4 hp and took 3 damage, leaving 1, which matches the hp the DamageCard
		// message carries.
		assertEquals(1, crab.getHP());
		assertTrue(onGdx(() -> texts(view(1, 0))).contains("1/6"));
		// The melee attack moves the attacker, and by the end it must be back at its tile's x.
		assertEquals(heroX, view(1, 1).getX(), "the attacker is back on its tile");
		// The test waits 500 ms for the shake to finish before reading the camera position.
		Thread.sleep(500);
		Vector3 camera = onGdx(() -> BattleCards.API().Game().getStage().getCamera().position.cpy());
		assertEquals(240, camera.x, 0.01, "the camera shakes back to the centre");
		assertEquals(400, camera.y, 0.01);

		play("{DrinkPotion:{}}", "{HealNPC:{prevHP:1,newHP:5,targetTile:" + at(1, 0) + "}}");
		// The heal takes the crab from 1 to 5 hp out of a maximum of 6, so the label shows 5/6.
		assertEquals(5, crab.getHP());
		assertTrue(onGdx(() -> texts(view(1, 0))).contains("5/6"));

		play("{Improve:{target:" + at(1, 0) + ",hp:7,maxHP:8}}");
		assertEquals(7, crab.getHP());
		assertEquals(8, crab.getMaxHP());
		assertTrue(onGdx(() -> texts(view(1, 0))).contains("7/8"));
	}

	@Test
	void aWeaponIsEquippedThenBreaks () throws Exception {
		play(spawn(3, 3, HERO),
			"{WeaponUpdate:{target:" + at(3, 3) + ",dp:2,weapon:{name:sword,dp:2,durability:5}}}");
		PlayerCard hero = (PlayerCard) tile(3, 3).getCard();
		assertEquals("sword", hero.getWeapon().name);
		// The hero's dp of 2 plus the sword's dp of 2 must show as 4.
		assertTrue(onGdx(() -> texts(view(3, 3))).contains("4"), "the hero's dp and the weapon's");

		// A WeaponUpdate without a weapon removes the weapon, and its dp of 3 becomes the hero's
		// dp.
		play("{WeaponUpdate:{target:" + at(3, 3) + ",dp:3}}");
		assertFalse(hero.hasWeapon());
		assertEquals(3, hero.getDP());
		assertTrue(onGdx(() -> texts(view(3, 3))).contains("3"));
	}

	@Test
	void aRangeShotFliesFromTheShooterAndIsGoneWhenDone () throws Exception {
		play(spawn(4, 1, HERO), spawn(4, 2, "{card:NPCCard,title:Ghost,name:ghost,hp:1,maxHP:1,dp:1}"));
		float shooterCenter = view(4, 1).getX() + view(4, 1).getWidth() / 2;

		// The shot is started and the arrow read in the same game-thread step, so the arrow is
		// caught at its start, at the shooter's centre x, before it moves.
		Float arrowX = onGdx(() -> {
			ActionQue.bulkExecute(new JsonReader().parse("{list:[{RangeShoot:{from:" + at(4, 1) + ",target:" + at(4, 2) + ",dmg:1}}]}"));
			EffectActor arrow = arrow();
			return arrow == null ? null : arrow.getX();
		});
		assertEquals(shooterCenter, arrowX);
		waitUntil("the arrow to be gone", () -> arrow() == null);
	}

	/**
	 * Returns the first EffectActor in the effect container, or null once the shot has removed it.
	 */
	private static EffectActor arrow () {
		for (Actor actor : BattleCards.API().Game().getEffectContainer().getChildren()) {
			if (actor instanceof EffectActor) return (EffectActor) actor;
		}
		return null;
	}
}
