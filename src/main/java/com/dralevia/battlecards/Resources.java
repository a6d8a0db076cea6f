/*
 * Loads and hands out the game's art, font, particle effects, music and sounds from one texture
 * atlas and internal files, plus fixed tables mapping card names to icon regions and description
 * text. The constructor fills only the tables; load must run, on the render thread since it
 * creates textures and audio, before any getter that touches the atlas or loaded assets.
 * Nine-patches come from per-name pools, so callers get separate instances whose tint can change
 * independently.
 */
package com.dralevia.battlecards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.lorbenia.talos.runtime.ParticleEffectDescriptor;

public class Resources {
	private TextureAtlas atlas;

	/**
	 * Game character name to atlas region name, e.g. "skeletor" to "ic-enemy1".
	 */
	private ObjectMap<String, String> characterIcons = new ObjectMap<>();
	private ObjectMap<String, String> itemIcons = new ObjectMap<>();

	private Label.LabelStyle mainLabelStyle;

	private ObjectMap<String, ParticleEffectDescriptor> effectDescriptors = new ObjectMap<>();

	/**
	 * One pool per nine-patch name, created on first request.
	 */
	private ObjectMap<String, Pool<PoolableNinePatch>> ninePatchPool = new ObjectMap<>();

	private ObjectMap<String, String> descriptionsMap = new ObjectMap<>();

	/**
	 * Wraps a nine-patch cut from the atlas, so the atlas must be loaded before the first one is
	 * built; reset restores a white tint when one is freed back to its pool.
	 */
	private class PoolableNinePatch implements Pool.Poolable {
		private NinePatch ninePatch;

		public PoolableNinePatch(String name)  {
			 ninePatch = atlas.createPatch(name);
		}

		@Override
		public void reset() {
			ninePatch.setColor(Color.WHITE);
		}

		public NinePatch getNinePatch() {
			return ninePatch;
		}
	}

	private ObjectMap<String, Sound> soundEffects = new ObjectMap<>();

	/**
	 * Effect names; load reads each from particle/<name>.p.
	 */
	private Array<String> vfxList = new Array<>();

	private Music bgMusic;


	public Resources () {
		characterIcons.put("crab", "ic-crab");
		characterIcons.put("skeletor", "ic-enemy1");
		characterIcons.put("ghost", "ic-ghost");
		characterIcons.put("mage", "ic-mage");
		characterIcons.put("zombie", "ic-zombie");
		characterIcons.put("frost", "ic-hero1");
		characterIcons.put("archer", "ic-hero2");
		characterIcons.put("knight", "ic-hero3");
		characterIcons.put("viking", "ic-hero4");

		itemIcons.put("improve-potion", "ic-improve");
		itemIcons.put("sword", "ic-sword");
		itemIcons.put("bow", "ic-bow");
		itemIcons.put("sword-gold", "ic-sword-gold");
		itemIcons.put("poison", "ic-poison");
		itemIcons.put("potion", "ic-potion");

		vfxList.add("arrow-shot");
		vfxList.add("damage");
		vfxList.add("improve");
		vfxList.add("poison");

		descriptionMapFill();
	}

	/**
	 * Text keyed by card name; getCardDescription supplies a fallback for names missing here.
	 */
	private void descriptionMapFill() {
		descriptionsMap.put("frost", "A frozen hero drunk and lost in the land of booze, some say he is sub zeros father, some say it's the opposite");
		descriptionsMap.put("archer", "A brave hero with a bow, except there is now bow, and he isn't very brave... or a hero");
		descriptionsMap.put("knight", "A Knight, A warrior, a friend. Actually he is none of this things, but he'll whoop yo butt butt");
		descriptionsMap.put("viking", "Oddlog Jofbjorn the mightiest of the vikings is here to pillage and take your gold. Except.. well you get it");
		descriptionsMap.put("skeletor", "A bowman at day, but skeletorr at night! It's tough to be a leader, when your army is lame, but he's trying mkay?");
		descriptionsMap.put("crab", "The first son of Poseidon. It is known to be the mightiest of the monsters and king of the underwater");
		descriptionsMap.put("ghost", "Lame and small with only 1dp and 1hp. But unlike you, ghost has a soul! I mean.. it's in the name..");
		descriptionsMap.put("potion", "A health potion to increase your health by 4HP points");
		descriptionsMap.put("empty", "Nothing to see here... move along, this is an empty tile.  Jeez");
		descriptionsMap.put("mage", "The archmage of the shroom land is here to die for you and drop A LOT OF very good LOOT");
		descriptionsMap.put("zombie", "When a ghost dies it comes back as a zombie, hungry for brains, and happy for some attention");
		descriptionsMap.put("improve-potion", "Gain DP, MAX HP and HP.. .I mean what else do you want, get high on this stuff");
		descriptionsMap.put("poison", "It's a pointson, you drink it, you loose HP, you do it all day - you ded");
		descriptionsMap.put("sword", "Equip a low durability basic sword to gain +2dp for 5 hits");
		descriptionsMap.put("sword-gold", "The one and only holy smiter of the evil, poker of the dead. +4dp for 2 turns");
		descriptionsMap.put("bow", "Equip a bow that does not add to melee damage, but will shoot every 2 seconds to a random enemy nearby");
	}

	public void load () {
		atlas = new TextureAtlas(Gdx.files.internal("processed/battlecards.atlas"));

		// The font's glyph page is the "main" region inside the atlas, not a separate texture.
		BitmapFont mainFont = new BitmapFont(Gdx.files.internal("main.fnt"), atlas.findRegion("main"));

		mainLabelStyle = new Label.LabelStyle();
		mainLabelStyle.font = mainFont;

		for (String vfxName : vfxList) {
			FileHandle handle =  Gdx.files.internal("particle/" +vfxName+".p");
			if(handle.extension().equals("p")) {
				ParticleEffectDescriptor descriptor = new ParticleEffectDescriptor(handle, atlas);
				// Each descriptor is keyed by its bare name, e.g. "damage" from particle/damage.p.
				effectDescriptors.put(vfxName, descriptor);
			}
		}

		bgMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/bg-loop.mp3"));
		// Set to loop but not started here.
		bgMusic.setLooping(true);

		soundEffects.put("hit", Gdx.audio.newSound(Gdx.files.internal("audio/hit.wav")));
		soundEffects.put("flip", Gdx.audio.newSound(Gdx.files.internal("audio/cardflip.ogg")));
		soundEffects.put("potion", Gdx.audio.newSound(Gdx.files.internal("audio/potion.ogg")));
		soundEffects.put("equip", Gdx.audio.newSound(Gdx.files.internal("audio/equip.ogg")));
	}

	/**
	 * A missing region only prints a message; the method then returns null instead of throwing.
	 */
	public TextureRegion getRegion (String region) {
		if(atlas.findRegion(region) == null) {
			System.out.println("REGION NOT FOUND: " + region);
		}
		return atlas.findRegion(region);
	}

	/**
	 * The first request for a name creates its pool; obtain builds a new patch from the atlas
	 * whenever the pool holds none.
	 */
	public NinePatch getNinePatch(String name) {
		Pool<PoolableNinePatch> pool = ninePatchPool.get(name);

		if(pool == null) {
			pool = addNinePatchPool(name);
		}

		return pool.obtain().getNinePatch();
	}

	private Pool<PoolableNinePatch> addNinePatchPool(final String name) {
		Pool<PoolableNinePatch> pool = new Pool<PoolableNinePatch>() {
			@Override
			protected PoolableNinePatch newObject() {
				try {
					return new PoolableNinePatch(name);
				} catch (Exception e) {
					// Failures while cutting the patch, such as a name that is not a nine-patch
					// region, are rethrown unchecked.
					throw new GdxRuntimeException(e);
				}
			}
		};

		ninePatchPool.put(name, pool);
		return pool;
	}

	/**
	 * Maps the character name to its region name, then resolves it through getRegion.
	 */
	public TextureRegion getCharacterIcon (String npcName) {
		return getRegion(characterIcons.get(npcName));
	}

	public TextureRegion getItemIcon (String name) {
		return getRegion(itemIcons.get(name));
	}


	public Label.LabelStyle getMainLabelStyle () {
		return mainLabelStyle;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public ObjectMap<String, ParticleEffectDescriptor> getDescriptors () {
		return effectDescriptors;
	}

	public ParticleEffectDescriptor getEffectDescriptor (String name) {
		return effectDescriptors.get(name);
	}

	public Music getBgMusic () {
		return bgMusic;
	}

	public Sound getSoundEffect (String name) {
		return soundEffects.get(name);
	}

	public String getCardDescription (String name) {
		// Unknown names, including ones never listed, return "No description".
		if(!descriptionsMap.containsKey(name)) return "No description";
		return descriptionsMap.get(name);
	}
}
