package com.evlaza.openmp.game.mods;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ajusta o arquivo {@code net.rusjj.jpatch.ini} (JPatch) antes de o jogo abrir,
 * sincronizando com o estado dos patches escolhido pelo jogador.
 *
 * <ul>
 *   <li>A BASE vem do asset {@code jpatch/net.rusjj.jpatch.ini} do APK.</li>
 *   <li>O estado de cada patch (ligado/desligado) vem de uma SharedPreferences
 *       ({@value #PREF_LIGADOS}).</li>
 * </ul>
 *
 * Preserva o que o jogador já tem em {@code configs/} que a base não cobre: valores
 * não-toggle, chaves e seções extras. Toggles ficam "1" se o jogador ligou e "0" caso contrário.
 * É best-effort: qualquer falha é logada e ignorada (nunca derruba o jogo). O {@code .ini}
 * fica em {@code getExternalFilesDir(null)/../configs/}.
 */
public final class JPatchConfig {

    private JPatchConfig() {}

    private static final String TAG = "JPatchConfig";
    private static final String NOME = "net.rusjj.jpatch.ini";
    /** Base de patches do jogo, empacotada em assets/jpatch/. */
    private static final String ASSET = "jpatch/" + NOME;
    private static final String PREFS = "samp_settings";
    /**
     * Stored in the same samp_settings file that SAMP reads its switches from.
     */
    private static final String PREF_LIGADOS = "jpatch_ligados";

    /**
     * Patches sugeridos pela UI.
     */
    public static final java.util.List<String> SUGERIDAS = java.util.Arrays.asList(
            "UnstuckHeliCamera",
            "FixAimingWalkRifle",
            "FixCountryRifleAim",
            "HighFPSAimingWalkingFix",
            "SprintOnAnySurface",
            "InverseSwimmingDivingControl",
            "WeaponSpreadFix",
            "CarColsDat_FixWrongValue",
            "FixVehiclesSpeedHighFPS",
            "FixVehicleTurningHighFPS",
            "FixColorPicker"
    );

    /**
     * Mescla a base do asset com o .ini existente: patches toggle ({@code =0|1}) seguem a
     * seleção do jogador; valores custom e quaisquer chaves/seções extras do jogador são
     * preservados.
     */
    public static void aplicar(Context ctx) {
        try {
            File alvo = arquivoDeConfig(ctx);
            if (alvo == null) return;

            Ini base = lerAsset(ctx);
            // With a missing or sectionless base nothing is written, and the player's file is left
            // as it is.
            if (base == null || base.vazio()) {
                Log.w(TAG, "Base do JPatch nao veio no APK; nada a fazer.");
                return;
            }

            // A missing or unreadable ini becomes an empty Ini, so the result is the base with
            // toggles taken from the preferences.
            Ini existente = alvo.isFile() ? ler(alvo) : new Ini();
            // Seleção de patches gravada nas preferências.
            Set<String> ligados = ligadasPeloJogador(ctx);
            String conteudoFinal = mesclar(base, existente, ligados);

            // Não reescreve se nada mudou.
            if (existente.textoOriginal != null && existente.textoOriginal.equals(conteudoFinal)) {
                return;
            }

            File dir = alvo.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                Log.w(TAG, "Nao consegui criar " + dir);
                return;
            }
            escrever(alvo, conteudoFinal);
            Log.i(TAG, "JPatch configurado (" + ligados.size() + " patch(es) ligado(s) pelo jogador)");
        } catch (Throwable t) {
            Log.e(TAG, "Nao foi possivel ajustar o .ini do JPatch: " + t);
        }
    }

    // --- arquivo de destino --------------------------------------------------

    private static File arquivoDeConfig(Context ctx) {
        File externo = ctx.getExternalFilesDir(null);
        if (externo == null) { // sem armazenamento externo: JPatch fica com o padrao dele
            Log.w(TAG, "Sem armazenamento externo; JPatch fica com o padrao dele.");
            return null;
        }
        File raizCriminal = externo.getParentFile();
        if (raizCriminal == null) return null;
        // Example: files dir /…/Android/data/<pkg>/files gives
        // /…/Android/data/<pkg>/configs/net.rusjj.jpatch.ini.
        return new File(new File(raizCriminal, "configs"), NOME);
    }

    // --- seleção de patches escolhida pelo jogador ---------------------------

    /** Nomes de patch que o jogador deixou LIGADOS (lista separada por vírgulas nas preferências). */
    private static Set<String> ligadasPeloJogador(Context ctx) {
        Set<String> ligados = new HashSet<>();
        String raw = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_LIGADOS, "");
        if (raw == null || raw.isEmpty()) return ligados;
        // Example: "A, ,B" gives {A, B}. Names are case-sensitive and match a key with that name
        // in any section.
        for (String n : raw.split(",")) {
            String t = n.trim();
            if (!t.isEmpty()) ligados.add(t);
        }
        return ligados;
    }

    // --- mescla base + existente (preserva escolhas do jogador) --------------

    private static String mesclar(Ini base, Ini existente, Set<String> ligados) {
        // 6144 is only the initial capacity. The builder grows as needed.
        StringBuilder out = new StringBuilder(6144);
        out.append(base.cabecalho);

        for (Map.Entry<String, LinkedHashMap<String, String>> secEntry : base.secoes.entrySet()) {
            String secao = secEntry.getKey();
            out.append('[').append(secao).append("]\n");

            LinkedHashMap<String, String> existSec = existente.secoes.get(secao);
            Set<String> chavesBase = new HashSet<>();
            for (Map.Entry<String, String> chave : secEntry.getValue().entrySet()) {
                String k = chave.getKey();
                String v = chave.getValue();
                // Whether a key is a toggle is decided by the base value only. Example: base Foo=0
                // with the player's file at Foo=1 but Foo not in the preferences writes Foo=0.
                if (ehLigaDesliga(v)) {
                    // Toggle: o estado vem da seleção do jogador, NÃO do ini antigo.
                    // Sem escolha salva, fica desligado.
                    v = ligados.contains(k) ? "1" : "0";
                } else {
                    // Não-toggle: preserva o valor do jogador se ele existir e não for 0/1;
                    // senão usa o valor da base.
                    String ex = existSec == null ? null : existSec.get(k);
                    // Example: base Bar=30 and player Bar=60 writes 60. Player Bar=1 writes the
                    // base 30.
                    if (ex != null && !ehLigaDesliga(ex)) {
                        v = ex;
                    }
                }
                out.append(k).append('=').append(v).append('\n');
                chavesBase.add(k);
            }
            // Chaves que o jogador tem mas a base nao tem.
            if (existSec != null) {
                for (Map.Entry<String, String> e : existSec.entrySet()) {
                    if (!chavesBase.contains(e.getKey())) {
                        // Extra keys follow the base keys, in the player's order.
                        out.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                    }
                }
            }
            out.append('\n');
        }
        // Seções que o jogador criou e a base nao tem: acrescenta no fim.
        for (Map.Entry<String, LinkedHashMap<String, String>> secao : existente.secoes.entrySet()) {
            // Sections only the player has go after all base sections, in the player's order.
            if (base.secoes.containsKey(secao.getKey())) continue;
            out.append('[').append(secao.getKey()).append("]\n");
            for (Map.Entry<String, String> chave : secao.getValue().entrySet()) {
                out.append(chave.getKey()).append('=').append(chave.getValue()).append('\n');
            }
            out.append('\n');
        }
        return out.toString();
    }

    /** Verdadeiro para o formato "=0"/"=1" dos patches de toggle. */
    private static boolean ehLigaDesliga(String valor) {
        // Exact match only: "01", " 1" or "true" are not toggles.
        return "0".equals(valor) || "1".equals(valor);
    }

    // --- parser de INI -------------------------------------------------------

    private static final class Ini {
        /**
         * Insertion order keeps file order. A repeated section header reuses the same map. A
         * repeated key keeps its first position and takes its last value.
         */
        final LinkedHashMap<String, LinkedHashMap<String, String>> secoes = new LinkedHashMap<>();
        String textoOriginal = null;
        String cabecalho = ""; // linhas antes da 1a secao

        boolean vazio() { return secoes.isEmpty(); }
    }

    /** Lê a base de patches do asset {@code jpatch/net.rusjj.jpatch.ini}. */
    private static Ini lerAsset(Context ctx) {
        try {
            try (InputStream in = ctx.getAssets().open(ASSET)) {
                // Returns null on failure, while ler returns an empty Ini. aplicar treats both the
                // same.
                return interpretar(in);
            }
        } catch (Exception e) {
            Log.e(TAG, "Falha lendo " + ASSET + ": " + e);
            return null;
        }
    }

    private static Ini ler(File f) {
        try (InputStream in = new FileInputStream(f)) {
            return interpretar(in);
        } catch (Exception e) {
            Log.w(TAG, "Falha lendo " + f + ": " + e);
            return new Ini();
        }
    }

    /** Interpreta o INI: seções, pares chave=valor e linhas de cabeçalho antes da 1a seção. */
    private static Ini interpretar(InputStream in) throws Exception {
        Ini ini = new Ini();
        StringBuilder texto = new StringBuilder();
        LinkedHashMap<String, String> secaoAtual = null;
        List<String> cabeçalhoLinhas = new ArrayList<>();
        boolean aindaCabecalho = true;

        BufferedReader r = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
        String linha;
        while ((linha = r.readLine()) != null) {
            texto.append(linha).append('\n');
            String t = linha.trim();
            // A bare "[]" line creates a section with an empty name.
            if (t.startsWith("[") && t.endsWith("]")) {
                String nome = t.substring(1, t.length() - 1);
                secaoAtual = ini.secoes.get(nome);
                if (secaoAtual == null) {
                    secaoAtual = new LinkedHashMap<>();
                    ini.secoes.put(nome, secaoAtual);
                }
                aindaCabecalho = false;
            } else if (aindaCabecalho) {
                // Header lines are kept verbatim, blank and comment lines included. Section bodies
                // keep only key=value pairs.
                cabeçalhoLinhas.add(linha);
            } else if (!t.isEmpty() && !t.startsWith(";") && !t.startsWith("#") && secaoAtual != null) {
                int eq = t.indexOf('=');
                // Lines with no '=' or starting with '=' are skipped.
                if (eq <= 0) continue;
                // The split is at the first '='. Example: "a=b=c" gives key a and value b=c.
                secaoAtual.put(t.substring(0, eq).trim(), t.substring(eq + 1).trim());
            }
        }
        ini.textoOriginal = texto.toString();
        StringBuilder cab = new StringBuilder();
        for (String l : cabeçalhoLinhas) cab.append(l).append('\n');
        ini.cabecalho = cab.toString();
        return ini;
    }

    private static void escrever(File destino, String conteudo) throws Exception {
        // Escreve via arquivo temporario + rename para nao deixar .ini truncado.
        File tmp = new File(destino.getParentFile(), destino.getName() + ".tmp");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), Charset.forName("UTF-8"))) {
            w.write(conteudo);
        }
        // In the fallback, if the direct write throws, the .tmp file is left behind and the
        // exception reaches aplicar's catch.
        if (!tmp.renameTo(destino)) {
            // Fallback: se o rename falhar, sobrescreve direto.
            try (Writer w = new OutputStreamWriter(new FileOutputStream(destino), Charset.forName("UTF-8"))) {
                w.write(conteudo);
            }
            // noinspection ResultOfMethodCallIgnored
            tmp.delete();
        }
    }
}
