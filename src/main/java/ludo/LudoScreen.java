/*
 * Boots a libGDX board game. On create it reads saved settings, builds the four seat paths over a
 * 15 by 15 grid, loads fonts and sounds, and marks safe track positions. It then sets up two
 * stages and opens the main menu with the game stage and board. Most state sits in public static
 * fields, reachable through the class or through instance. Settings and win counts share one
 * preferences store: read on create and resume, written on pause.
 */
package ludo;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.menu.MainMenuScreen;

import com.badlogic.gdx.audio.Sound;

import com.badlogic.gdx.graphics.OrthographicCamera;

import game.board.FontLoader;
import game.board.TrackCell;

import java.util.ArrayList;
import java.util.Random;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import assets.Board;

import com.badlogic.gdx.utils.viewport.FitViewport;

public class LudoScreen extends Game {

	public static int startingPlayer;
	public static BitmapFont fontNormal;
	public static BitmapFont fontLarge;
	public static BitmapFont fontMedium;
	public static BitmapFont fontSmall;
	
	public static float scale = 2f;
	
	public static final float designWidth = 720f;
	public static final float designHeight = 1280;
	
	/**
	 * Each list holds 57 cells indexed by steps from a seat's start: indices 0 to 50 run round the
	 * outer loop and 51 to 56 up that seat's home column.
	 */
	public static ArrayList<TrackCell> sharedTrack,trackSeat2,trackSeat3,trackSeat4;
	public static float pawnDelay,pawnSpeed;
	public static  LudoScreen instance;
	public static boolean musicOn,soundOff;
	public static String[] playerNames;
	public static Sound soundClick,soundPass,soundPawn,soundCut,soundWin,soundDice,soundRight,soundOpen;
	public static Random random;	
	/**
	 * trackLength equals the 57 cells each seat path holds.
	 */
	public static int unusedCounterA,unusedCounterB,unusedCounterC,trackLength=57;
	
	public static ArrayList<Integer> safeSpots;
	public static String assetFolder="ludo/";
	public static int bestLudo,userWinsLudo;
	public static int bestSnake,userWinsSnake;

	private OrthographicCamera camera;
	 
	/**
	 * Only stores the session, which may be null as create checks; all other setup waits for
	 * create.
	 */
	public LudoScreen(GameSession ls) {
		this.screenListener = ls;
		
	}
	
	public static Stage uiStage;
	

	public static void loadSettings() {

		Preferences p = Gdx.app.getPreferences("msludo");
		// Missing keys fall back to false or 0, so a first run starts with sound on and music off.
		if (p != null) {
			soundOff = p.getBoolean("sound", false);
			musicOn = p.getBoolean("music", false);
			userWinsLudo = p.getInteger("userwinludo", 0);
			userWinsSnake = p.getInteger("userwinsnake", 0);
			bestLudo = p.getInteger("bludo",0);
			bestSnake = p.getInteger("bsnake",0);
		}

	}

	/**
	 * Writes the same six keys loadSettings reads, then flushes so they persist.
	 */
	public static void saveSettings() {

		Preferences p = Gdx.app.getPreferences("msludo");

		p.putBoolean("sound", soundOff);
		p.putBoolean("music", musicOn);
		p.putInteger("bludo",bestLudo);
		p.putInteger("bsnake",bestSnake);
		p.putInteger("userwinludo",userWinsLudo);
		p.putInteger("userwinsnake",userWinsSnake);

		p.flush();

	}

	@Override
	public void resume() {
		super.resume();
		loadSettings();
	}
	@Override
	public void pause() {
		super.pause();
	

		// Writes the toggles and scores every time the screen is hidden; resume reads them back.
		saveSettings();

	}


	
	private Stage gameStage;
	public Board board = new Board();
	public GameSession screenListener;
	
	@Override
	public void resize(int width, int height) {
		// Recentres on 360, 640, half the 720 by 1280 design size, so the design area stays
		// centred after the viewport rescales to the window.
		gameStage.getViewport().update(width, height);
		gameStage.getCamera().position.x = 360f;
		gameStage.getCamera().position.y = 640;
		gameStage.getCamera().update();
	}

	@Override
	public void render() {
		

		super.render();
	
	}

	
	
	/**
	 * The stage and sounds are built in create, so this relies on create having run.
	 */
	@Override
	public void dispose() {
		super.dispose();
		gameStage.clear();
		gameStage.dispose();
		soundPass.dispose();
		soundClick.dispose();
		soundCut.dispose();
		soundDice.dispose();
		soundWin.dispose();
		soundPawn.dispose();
		soundRight.dispose();
		soundOpen.dispose();
		board.dispose();
	
	}

	@Override
	public void create() {
		instance=this;
		loadSettings();
		pawnDelay=0.01f;
		pawnSpeed=0.12f;
		playerNames=new String[4];
		buildTracks();

		// Scales are fractions of designWidth: 0.0015 × 720 = 1.08, large 1.728, medium 1.368,
		// small 0.864, all from one font file.
		fontNormal = FontLoader.loadFont(assetFolder+"d-32.fnt", 0.0015f * designWidth);
		fontLarge = FontLoader.loadFont(assetFolder+"d-32.fnt", 0.0024f * designWidth);
		fontMedium = FontLoader.loadFont(assetFolder+"d-32.fnt", 0.0019f * designWidth);
		fontSmall = FontLoader.loadFont(assetFolder+"d-32.fnt", 0.0012f * designWidth);
		random = new Random();
		// nextInt(2) yields only 0 or 1.
		startingPlayer=random.nextInt(2);
		if(screenListener!=null)
		screenListener.onScreenShown(false,true);
		soundClick = Gdx.audio.newSound(Gdx.files.internal("sound/click.ogg"));
		soundPass = Gdx.audio.newSound(Gdx.files.internal("sound/pass.ogg"));
		soundPawn = Gdx.audio.newSound(Gdx.files.internal("sound/pawn.ogg"));
		soundCut = Gdx.audio.newSound(Gdx.files.internal("sound/cut.mp3"));
		soundDice = Gdx.audio.newSound(Gdx.files.internal("sound/dice.mp3"));
		soundWin = Gdx.audio.newSound(Gdx.files.internal("sound/final.mp3"));
		soundRight = Gdx.audio.newSound(Gdx.files.internal("sound/right.ogg"));
		soundOpen = Gdx.audio.newSound(Gdx.files.internal("sound/open.mp3"));
		// 0, 13, 26 and 39 are the sharedTrack indices where the four seat paths begin; 51 to 55
		// fall in the home column.
		safeSpots=new ArrayList<Integer>();
		safeSpots.add(0);
		safeSpots.add(8);
		safeSpots.add(13);
		safeSpots.add(21);
		safeSpots.add(26);
		safeSpots.add(34);
		safeSpots.add(39);
		safeSpots.add(47);
		safeSpots.add(51);
		safeSpots.add(52);
		safeSpots.add(53);
		safeSpots.add(54);
		safeSpots.add(55);

		// gameStage fits the 720 by 1280 design area to the window; uiStage gets its own camera
		// centred at 360, 640, putting its origin at the bottom-left corner.
		gameStage = new Stage(new FitViewport(designWidth,designHeight));
		gameStage.getViewport().update((int)designWidth,(int)designHeight);
		gameStage.getCamera().update();
		uiStage = new Stage();
	
		camera = new OrthographicCamera(designWidth, designHeight);
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);

		camera.update();
		uiStage.getViewport().setCamera(camera);
		
		
		
		// Runs last, so the menu receives a stage, board, tracks, fonts and sounds that already
		// exist.
		setScreen(new MainMenuScreen(gameStage, board));
		
	}
	// Board cells along the path of each of the four seats
	public void buildTracks() {
		// sharedTrack starts at (13,6) and walks the cross-shaped loop arm by arm, with single
		// cells (7,0), (0,7) and (7,14) crossing each arm's end: 5+6+1+6+6+1+6+6+1+6+6+7 = 57
		// cells.
		sharedTrack = new ArrayList<TrackCell>(57);
		trackSeat2 = new ArrayList<TrackCell>(57);
		trackSeat3 = new ArrayList<TrackCell>(57);
		trackSeat4 = new ArrayList<TrackCell>(57);

		for (int x = 13; x >= 9; x--) {
			sharedTrack.add(new TrackCell(x, 6));
		}

		for (int y = 5; y >= 0; y--) {
			sharedTrack.add(new TrackCell(8, y));
		}
		sharedTrack.add(new TrackCell(7, 0));
		for (int y = 0; y <= 5; y++) {
			sharedTrack.add(new TrackCell(6, y));
		}
		for (int x = 5; x >= 0; x--) {
			sharedTrack.add(new TrackCell(x, 6));
		}

		sharedTrack.add(new TrackCell(0, 7));
		for (int x = 0; x <= 5; x++) {
			sharedTrack.add(new TrackCell(x, 8));
		}

		for (int y = 9; y <= 14; y++) {
			sharedTrack.add(new TrackCell(6, y));
		}
		sharedTrack.add(new TrackCell(7, 14));
		for (int i = 14; i >= 9; i--) {
			sharedTrack.add(new TrackCell(8, i));
		}
		for (int i = 9; i <= 14; i++) {
			sharedTrack.add(new TrackCell(i, 8));
		}
		// Index 50 is (14,7) on the loop; indices 51 to 56, (13,7) down to (8,7), are the home
		// column.
		for (int i = 14; i >= 8; i--) {
			sharedTrack.add(new TrackCell(i, 7));
		}

	
		// sharedTrack indices 13 to 50, 38 cells, are added by reference, so trackSeat2 begins at
		// (6,1), 13 steps after sharedTrack's start.
		for(int i=13;i<51;i++){
			trackSeat2.add(sharedTrack.get(i));
		}
		// (14,6) through (7,0) close the loop back past sharedTrack's start, filling indices 38 to
		// 50.
		trackSeat2.add(new TrackCell(14,6));
		for(int i=13;i>=9;i--){
			trackSeat2.add(new TrackCell(i,6));
		}
		for(int i=5;i>=0;i--){
			trackSeat2.add(new TrackCell(8,i));
		}
		trackSeat2.add(new TrackCell(7,0));
		// (7,1) to (7,6) form this seat's home column, indices 51 to 56.
		for(int i=1;i<=6;i++){
			trackSeat2.add(new TrackCell(7,i));
		}
		
		
		
		// Each seat starts 13 cells later on the previous seat's path: trackSeat3 index 0 is
		// sharedTrack index 26, (1,8), and its first 38 cells end at (7,0).
		for(int i=13;i<51;i++){
			trackSeat3.add(trackSeat2.get(i));
		}
		// (6,0) through (0,7) fill indices 38 to 50; (1,7) to (6,7) are the home column.
		for(int i=0;i<=5;i++){
			trackSeat3.add(new TrackCell(6,i));
		}
		for(int i=5;i>=0;i--){
			trackSeat3.add(new TrackCell(i,6));
		}
		trackSeat3.add(new TrackCell(0,7));
		for(int i=1;i<=6;i++){
			trackSeat3.add(new TrackCell(i,7));
		}
		
		
		// trackSeat4 begins at sharedTrack index 39, (8,13); its first 38 cells end at (0,7).
		for(int i=13;i<51;i++){
			trackSeat4.add(trackSeat3.get(i));
		}
		
		for(int i=0;i<=5;i++){
			trackSeat4.add(new TrackCell(i,8));
		}
		for(int i=9;i<=14;i++){

			trackSeat4.add(new TrackCell(6,i));
		}
		
		// (7,14) is loop index 50; (7,13) to (7,8) are the home column.
		for(int i=14;i>=8;i--){
			trackSeat4.add(new TrackCell(7,i));
		}
		
	}
}
